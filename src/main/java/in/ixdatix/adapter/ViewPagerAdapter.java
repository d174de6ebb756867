/*
 * Supplies ViewPager pages built in code, with no layout file. Each page is an ImageView created
 * on demand, added to the container and returned as its own key, then removed when the pager drops
 * it.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.R;

import java.util.ArrayList;

/**
 * GalleryViewActivity's pages: one full-screen image for each address in the list.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<String> imageList;

    public ViewPagerAdapter(Activity activity, ArrayList<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // FIT_CENTER shows the whole image scaled within the page, without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(imageList.get(position)).placeholder(R.drawable.blur_image).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
