package in.ixdatix.NestAcademy.wallpost;

import androidx.core.content.FileProvider;

import in.ixdatix.ServerTest;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The wall tests' base. FileProvider keeps each authority's folders in a static cache, which
 * would still name the app folders of an earlier test; it is emptied before each test.
 */
public abstract class WallTest extends ServerTest {
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
