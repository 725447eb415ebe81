/*
 * Builds a three-page invite screen in a pager and turns the first two pages into bitmaps that can
 * be saved as PNG files. The hosting activity must implement Listener. init creates the adapter
 * and hands it to the activity. share, share2 and boole then read the live fragment views through
 * that adapter, so they depend on init having run and on those pages having created their views.
 * destroy calls finishCalls and drops the listener.
 */
package com.velvanex.zhike.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.fragment.InvitingFriends1Fragment;
import com.velvanex.zhike.fragment.InvitingFriends2Fragment;
import com.velvanex.zhike.fragment.InvitingFriends3Fragment;
import com.velvanex.zhike.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:
 * 邀请好友：三页海报/好友列表，以及把海报画成图片用于分享
 */
public class InvitingFriendsPresenter extends BasePresenter {

    private Listener listener;
    private Adapter adapter;

    public InvitingFriendsPresenter(AppCompatActivity activity) {
        super(activity);
        // Throws ClassCastException when the activity does not implement Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("邀请好友");
        // share, share2 and boole all dereference this adapter, so none of them may run before
        // init.
        adapter = new Adapter(getActivity().getSupportFragmentManager());
        listener.onData(adapter);
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * 第一页海报（自己拍的照片）画成的图片
     */
    public Bitmap share() {
        return viewBitmap(adapter.getItem(0));
    }

    /**
     * 第二页海报画成的图片
     */
    public Bitmap share2() {
        return viewBitmap(adapter.getItem(1));
    }

    /**
     * 第一页是否已经拍好照片（有照片才能分享）
     */
    public boolean boole() {
        // getView is null before the page has created its view or after it is destroyed, and in
        // that case this returns false.
        View view = adapter.getItem(0).getView();
        if (view != null) {
            ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
            // A photo counts as taken only when the ImageView exists and currently holds a
            // drawable.
            return photo != null && photo.getDrawable() != null;
        }
        return false;
    }

    /**
     * 保存图片，返回图片路径
     */
    public String savePic(Bitmap bitmap) {
        // The millisecond timestamp gives each save its own file name, so an earlier share image
        // is not overwritten.
        File file = new File(PathUtils.getIFCodePath(), "share_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even when compress throws, and the outer catch
            // turns any failure into a null path.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private Bitmap viewBitmap(Fragment fragment) {
        View view = fragment.getView();
        // When the page has an fl_container, only that part is drawn; otherwise the whole page is
        // drawn.
        View container = view.findViewById(R.id.fl_container);
        if (container != null) {
            view = container;
        }
        // createBitmap rejects a zero size, so a view that has not been laid out yields a 1x1
        // bitmap instead of an exception. For example, 0x0 becomes 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives the PNG an opaque background wherever the view draws nothing.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Pager adapter over a fixed list of the three invite pages, which share and boole look up by
     * index 0 and 1.
     */
    public class Adapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
            fragments.add(new InvitingFriends1Fragment());
            fragments.add(new InvitingFriends2Fragment());
            fragments.add(new InvitingFriends3Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment that the FragmentManager restored
            // rather than the one created in the constructor. Writing it back keeps getItem
            // pointing at the fragment whose view is actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Callbacks the hosting activity must provide. onData receives the adapter built in init.
     */
    public interface Listener {
        void setToolbar(String s);

        <T> void onData(T data);
    }
}
