/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's image is fetched from the
 * server the first time the page is shown, and the user can drag it with one finger or pinch-zoom
 * it with two. Gesture state lives in parallel arrays indexed by page position, so each page's
 * touch listener reads and writes only its own slot. After a load, the image is first scaled to
 * fit the screen and centred, with 100 px of height held back. Later gestures start from that
 * on-screen matrix.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.R;

import java.util.List;

public class BBSPageAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;
    private List<String> viewPath;
    /**
     * Current transform for each page. The touch listener rebuilds it from savedMatrix on every
     * move and pushes it to the ImageView.
     */
    Matrix[] matrix;
    private ImageUtils imageUtils;
    /**
     * Transform captured when a drag or pinch begins. Each move is applied to this snapshot rather
     * than added up, so every move is measured from the gesture start.
     */
    Matrix[] savedMatrix;
    /**
     * Per-page mode codes, set in the constructor to NONE 0, DRAG 1 and ZOOM 2; mode holds one of
     * them for each page.
     */
    int[] NONE;
    int width = 0;
    int[] DRAG;
    int[] ZOOM;
    int[] mode;
    /**
     * Per page, start holds the first finger's down point for drags, mid the pinch centre, and
     * oldDist the finger spacing at pinch start (1 until a pinch happens).
     */
    PointF[] start;
    PointF[] mid;
    float[] oldDist;

    public BBSPageAdapter(List<View> views, Context context, List<String> viewPath) {
        this.views = views;
        this.context = context;
        this.viewPath = viewPath;
        // Every array is sized to views.size(), so positions reaching instantiateItem must stay
        // below that count.
        matrix = new Matrix[views.size()];
        imageUtils = ImageUtils.getInstance();
        savedMatrix = new Matrix[views.size()];
        NONE = new int[views.size()];
        DRAG = new int[views.size()];
        ZOOM = new int[views.size()];
        mode = new int[views.size()];
        start = new PointF[views.size()];
        mid = new PointF[views.size()];
        oldDist = new float[views.size()];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = new Matrix();
            savedMatrix[i] = new Matrix();
            NONE[i] = 0;
            DRAG[i] = 1;
            ZOOM[i] = 2;
            mode[i] = NONE[i];
            start[i] = new PointF();
            mid[i] = new PointF();
            oldDist[i] = 1;
        }
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }


    /**
     * Only detaches the view. It stays in views with its loaded image, so adding it again later
     * skips the reload.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = views.get(position);
        Log.i("chen", "position is===" + position);
        ((ViewPager) container).addView(view);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_bbs_view_item);
        // A GONE image means this page has not loaded yet. A successful load shows the image and
        // hides the layout, so a page that is already loaded is not requested again.
        if (imageView.getVisibility() == View.GONE) {
            imageUtils.loadImage(imageView, "http://www.app-host.example/" + viewPath.get(position), new ImageUtils.OnLoadFinishListener() {
                @Override
                public void onLoadFinishListener(Bitmap bitmap) {
                    // A null bitmap leaves the page unchanged, so the next instantiateItem tries
                    // again.
                    if (bitmap != null) {
                        imageView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        Log.i("chen", "position==" + position + "==" + bitmap.getWidth() + "==" + bitmap.getHeight());
                        imageView.setImageBitmap(bitmap);

                        // Screen size in pixels, used only by the initial fit below.
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        imageView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.d("Infor", "size:" + event.getSize());
                                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                                    Log.d("Infor", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                                }
                                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_DOWN:
                                        // Start of a gesture: the matrix now on screen becomes
                                        // both current and saved, and the down point is kept for
                                        // drag deltas.
                                        matrix[position].set(imageView.getImageMatrix());
                                        savedMatrix[position].set(matrix[position]);
                                        start[position].set(event.getX(), event.getY());
                                        Log.d("Infor", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
                                        //设置模式为拖拉
                                        mode[position] = DRAG[position];
                                        break;
                                    // Lifting one of several fingers sets mode to NONE. Moves then
                                    // do nothing until the next down, because nothing switches
                                    // back to DRAG.
                                    case MotionEvent.ACTION_POINTER_UP:
                                        //设置模式为无
                                        mode[position] = NONE[position];
                                        break;
                                    case MotionEvent.ACTION_POINTER_DOWN:
                                        System.out.println("==mutilpointer");
                                        //计算两个点(触摸点)之间的距离
                                        oldDist[position] = spacing(event);
                                        System.out.println("==old==" + oldDist[position]);
                                        //判断是否为一个有效的按压动作
                                        if (oldDist[position] > 10f) {
                                            Log.d("Infor", "oldDist" + oldDist[position]);
                                            savedMatrix[position].set(matrix[position]);
                                            midPoint(mid[position], event);
                                            mode[position] = ZOOM[position];
                                        }
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        break;
                                }
                                // Moves always restart from savedMatrix. Drag example: down at
                                // (100,200) and move to (130,180) translate by (30,-20). Zoom
                                // example: oldDist 100 and newDist 150 scale by 1.5 about mid.
                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_MOVE:
                                        if (mode[position] == DRAG[position]) {
                                            matrix[position].set(savedMatrix[position]);
                                            matrix[position].postTranslate(event.getX() - start[position].x, event.getY() - start[position].y);
                                        } else if (mode[position] == ZOOM[position]) {
                                            float newDist = spacing(event);
                                            System.out.println("==begin");
                                            if (newDist > 10f) {
                                                matrix[position].set(savedMatrix[position]);
                                                float scale = newDist / oldDist[position];
                                                matrix[position].postScale(scale, scale, mid[position].x, mid[position].y);//縮放
                                            }
                                        }
                                        break;
                                }
                                // Applied after every event, including downs, where it equals the
                                // matrix already on screen.
                                imageView.setImageMatrix(matrix[position]);
                                // Returning false passes the event on to the ImageView. Because
                                // the view is long-clickable, its own handling consumes the down,
                                // so the rest of the gesture still reaches this listener.
                                return false;
                            }
                        });
                        imageView.setLongClickable(true);
                        Matrix matrixd = imageView.getImageMatrix();
                        // Local copy that shadows the field array within this block; it only sets
                        // the initial fit.
                        Matrix matrix = new Matrix();
                        matrix.set(matrixd);
                        float s = 0;
                        float s1 = 0;
                        float s2 = 0;
                        // The fit scale is the smaller ratio, so the whole bitmap fits. Example: a
                        // 1080x1920 screen and a 540x1080 bitmap give s1 2, s2 about 1.78, and s
                        // about 1.78.
                        s1 = (float) width / bitmap.getWidth();
                        s2 = (float) height / bitmap.getHeight();
                        if (s1 > s2) {
                            s = s2;
                        } else {
                            s = s1;
                        }
                        Log.i("chen", "width=position==" + position + "==" + width + "==" + bitmap.getWidth() + "===" + s1);
                        Log.i("chen", "height=position==" + position + "==" + height + "==" + bitmap.getHeight() + "===" + s2);
                        matrix.postScale(s, s);
                        // Centres along whichever axis has room, with 100 px taken off the height.
                        // Continuing the example, 540x1080 scales to 960x1920 and hits the second
                        // branch, shifting x by (1080-960)/2 = 60. A 1080x540 bitmap at s 1 hits
                        // the first branch, shifting y by (1920-540-100)/2 = 640.
                        if (bitmap.getWidth() * s >= width && bitmap.getHeight() * s < height - 100) {
                            double s11 = (height - bitmap.getHeight() * s - 100);
                            s11 = s11 / 2;
                            matrix.postTranslate(0, (float) s11);
                        } else if (bitmap.getWidth() * s <= width && bitmap.getHeight() * s > height - 100) {
                            double s11 = (width - bitmap.getWidth() * s);
                            s11 = s11 / 2;
                            matrix.postTranslate((float) s11, 0);
                        } else if (bitmap.getWidth() * s <= width && bitmap.getHeight() * s <= height - 100) {
                            double s11 = (width - bitmap.getWidth() * s);
                            s11 = s11 / 2;
                            double s22 = (height - bitmap.getHeight() * s - 100);
                            s22 = s22 / 2;
                            matrix.postTranslate((float) s11, (float) s22);
                        }
                        imageView.setImageMatrix(matrix);
                    }
                }
            });
        }
        // Returned at once; the image fills in later, when the load finishes.
        return view;
    }


    /**
     * 计算两点之间的距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers. The listener calls it only on a pointer down or in zoom
        // mode. Pointers at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 计算两个触摸点的中点
     *
     * @param point
     * @param event
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Writes into the caller's PointF instead of allocating one; pointers at (0,0) and (30,40)
        // give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
