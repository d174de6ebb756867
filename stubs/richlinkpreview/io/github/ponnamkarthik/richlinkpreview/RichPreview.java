/*
 * Stand-in for RichLinkPreview's RichPreview (the library is not served): fetches a page over
 * HTTP on a thread of its own and reads its title, description, image and site name from the
 * page's meta tags (Open Graph first, then the plain ones), then hands them to the listener on
 * the main thread.
 */
package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichPreview {
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final int MAX_PAGE = 512 * 1024;

    private final ResponseListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final MetaData data = read(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onData(data);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static MetaData read(String address) throws Exception {
        URL url = new URL(address);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection.getResponseCode() >= 400) {
            throw new Exception("HTTP " + connection.getResponseCode() + " for " + address);
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while (page.size() < MAX_PAGE && (read = in.read(buffer)) != -1) {
                page.write(buffer, 0, read);
            }
        }
        String html = new String(page.toByteArray(), StandardCharsets.UTF_8);

        Map<String, String> metas = new HashMap<>();
        Matcher tag = META.matcher(html);
        while (tag.find()) {
            String key = null;
            String content = null;
            Matcher attribute = ATTRIBUTE.matcher(tag.group());
            while (attribute.find()) {
                String name = attribute.group(1).toLowerCase();
                String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                if (name.equals("property") || name.equals("name")) {
                    key = value.toLowerCase();
                } else if (name.equals("content")) {
                    content = value;
                }
            }
            if (key != null && content != null && !metas.containsKey(key)) {
                metas.put(key, decode(content.trim()));
            }
        }

        MetaData data = new MetaData();
        data.title = first(metas, "og:title", "twitter:title");
        if (data.title.isEmpty()) {
            Matcher title = TITLE.matcher(html);
            if (title.find()) {
                data.title = decode(title.group(1).trim());
            }
        }
        data.description = first(metas, "og:description", "twitter:description", "description");
        String image = first(metas, "og:image", "twitter:image");
        data.imageurl = image.isEmpty() ? "" : new URL(connection.getURL(), image).toString();
        data.sitename = first(metas, "og:site_name");
        if (data.sitename.isEmpty()) {
            data.sitename = connection.getURL().getHost();
        }
        return data;
    }

    private static String first(Map<String, String> metas, String... keys) {
        for (String key : keys) {
            String value = metas.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static String decode(String text) {
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }
}
