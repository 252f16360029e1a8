/*
 * Animates a falling red packet rain on a TextureView from its own thread. The
 * SurfaceTextureListener callbacks run on the UI thread and hand the SurfaceTexture and view size
 * over through mLock. run waits on that lock, then calls doAnimation, which places one packet per
 * RedPacketInfo above the screen and redraws them every SLEEP_TIME ms. Touches go through
 * getClickPosition and openBoom, which mark packets so the draw loop plays their boom frames.
 * Drawing stops when halt sets mDone or no packet is left on screen.
 */
package com.daltedex.smartdialer.giftrain;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {

    private static final String TAG = "xyz RedPacketRender";
    private static final float BOOM_PER_TIME = 8f;// 爆炸播放速率
    /**
     * Offset passed to nextY once a packet's boom frames are done, so later frames find it below
     * the screen and stop drawing it.
     */
    private static final int INVISIBLE_Y = 5000;

    private final Object mLock = new Object();
    private volatile boolean mDone;
    private SurfaceTexture mSurfaceTexture;
    private int mWidth;// TextureView 的宽高
    private int mHeight;
    private static final int SLEEP_TIME = 10; //sleep time in ms
    private OnStateChangeListener mOnStateChangeListener;

    private List<RedPacketInfo> data;
    private final int mCount;   //红包总个数
    private Random mRandom;
    private Paint mPaint;
    private Bitmap mStandardBitmap; // 标准红包位图
    private Resources mResources;
    private List<RedPacket> mRedPackets;
    /**
     * Decoded bitmaps keyed by drawable resource id, filled by getBitmapFromRes and cleared when
     * doAnimation ends.
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();
    /**
     * When set, packets still above the screen stop falling, so the rain ends once the ones on
     * screen leave it; halt clears it.
     */
    private boolean requireFinish = false;

    private static ArrayList<Integer> sLineNumsRange;    //行数取值范围:1，2
    private static ArrayList<Integer> sLineNumsWeight;   //行数权重值 60,40
    static {
        sLineNumsRange = new ArrayList<>();
        sLineNumsRange.add(1);
        sLineNumsRange.add(2);

        sLineNumsWeight = new ArrayList<>();
        sLineNumsWeight.add(60);
        sLineNumsWeight.add(40);
    }

    /**
     * The standard bitmap is decoded once, and its size drives layout, fall speed and hit tests.
     * mCount is fixed from the list size here.
     */
    public RedPacketRender(Resources resources, List<RedPacketInfo> countList) {
        super("TextureViewCanvas Renderer");
        mRedPackets = new CopyOnWriteArrayList<>();
        mRandom = new Random();
        mResources = resources;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStandardBitmap = BitmapFactory.decodeResource(mResources, R.drawable.ic_redpack_normal);
        data = countList;
        mCount = data.size();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    @Override
    public void run() {
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onRun();
        }

        mDone = false;
        while (!mDone) {
            SurfaceTexture surfaceTexture = null;

            // Latch the SurfaceTexture when it becomes available.  We have to wait for
            // the TextureView to create it.
            synchronized (mLock) {
                // The local is assigned inside the check, so the loop exits holding the texture
                // set by onSurfaceTextureAvailable; halt's notify also wakes it with mDone set.
                while (!mDone && (surfaceTexture = mSurfaceTexture) == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);     // not expected
                    }
                }
                if (mDone) {
                    break;
                }
            }
            // When doAnimation returns with mDone still false, for example after lockCanvas fails,
            // the loop waits for a texture again and lays out a fresh rain.
            Log.i(TAG, "Got surfaceTexture=" + surfaceTexture);

            // Create a Surface for the SurfaceTexture.
            doAnimation();
        }

        Log.i(TAG, "Renderer thread exiting");
    }

    /**
     * Lays out the red packets and draws a frame every SLEEP_TIME ms until halted
     * or no packet is visible any more.
     */
    private void doAnimation() {
        Surface surface;
        synchronized (mLock) {
            if (mSurfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }

            // The Surface is built while holding mLock, so onSurfaceTextureDestroyed cannot null
            // the texture in between.
            surface = new Surface(mSurfaceTexture);
        }
        mRedPackets.clear();

        // Per-frame fall step, set so a packet covers its own height in 325 ms; a height of 130
        // gives 130*10/325 = 4 px per 10 ms frame.
        int packetMoveDistance = (int) (mStandardBitmap.getHeight() * SLEEP_TIME / 325f);
        // Boom box size is scaled from the standard bitmap by 302/174 and 336/213. With a width of
        // 174, boxWidth is 302 and boxMx is 64, the left shift that centers the larger box over
        // the packet.
        int boxWidth = 302 * mStandardBitmap.getWidth() / 174;
        int boxHeight = 336 * mStandardBitmap.getHeight() / 213;
        int boxMx = (boxWidth - mStandardBitmap.getWidth()) / 2;
        int boxMy = (boxHeight - mStandardBitmap.getHeight()) / 2;

        // i counts packets placed and j the total height of rows so far. Each row holds one or two
        // packets and sits j pixels above the top edge.
        for (int i = 0, j = 0; i < mCount; ) {
            int lineNum = generateRandomRows(sLineNumsRange, sLineNumsWeight);
            int lineCnt = Math.min(mCount - i, lineNum);
            int packetPd = mStandardBitmap.getWidth() + generateRandomIntBetween(20, 40);
            int line_height = mStandardBitmap.getHeight() + generateRandomIntBetween(30, 100);
            int max_left = 0;

            for (int k = 0; k < lineCnt; k++, i++) {
                RedPacketInfo redPacketInfo = data.get(i);
                // Each x leaves room for the packets still to be placed in the row. With width
                // 1080, packetPd 200 and two packets, the first x falls in 0..680 and the second
                // in first+200..880.
                int minx = generateRandomIntBetween(max_left, mWidth - (lineCnt - k) * packetPd);
                max_left = minx + packetPd;
                int y = j * -1;
                RedPacket red = new RedPacket(minx, y, redPacketInfo);
                red.setImageRes(RedPacketRes.INSTANCE.getRedPackCover(red.getPrizeInfo().getPrizeKey()));
                red.setIndex(i);
                mRedPackets.add(red);
            }
            j += line_height;
        }

        long startTime = System.nanoTime();
        long lastTime = 0;

        while (!mDone) {
            long st = System.nanoTime();
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (canvas == null) {
                Log.e(TAG, "lockCanvas() failed");
                break;
            }

            try {
                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }

                // Clears the canvas to transparent so the view behind shows and the previous
                // frame's packets vanish.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                long nowTime = System.nanoTime();
                float plus = 0f;
                // The first frame moves by the base step. Later frames scale it by whole elapsed
                // seconds: 2.6 s rounds to 3, giving step*(1+3*amplifier).
                if (lastTime == 0) {
                    plus = packetMoveDistance;
                } else {
                    int aSecond = Math.round((nowTime - startTime) / 1000000000.0f);// 每秒递增多少倍
                    plus = packetMoveDistance * (1.0f + aSecond * RedPacketRes.INSTANCE.getGiftRainSpeedAmplifierPerSec());
                }

                int movePixel = (int) plus;
                lastTime = nowTime;

                int visibleCount = 0;
                Iterator<RedPacket> it = mRedPackets.iterator();
                while (it.hasNext()) {
                    RedPacket red = it.next();

                    int x, y;
                    if (!requireFinish) {
                        //移动一段距离
                        y = red.nextY(movePixel);
                        x = red.nextX(0);
                    } else {
                        // In finish mode, packets above the top edge freeze with nextY(0) instead
                        // of entering, so visibleCount drops to zero once the on-screen ones fall
                        // out.
                        int curY = red.getY();
                        if (curY > -mStandardBitmap.getHeight() && curY < mHeight) {
                            // 屏幕内的红包继续移动
                            y = red.nextY(movePixel);
                            x = red.nextX(0);
                        } else {
                            // 屏幕外的红包停止运动
                            y = red.nextY(0);
                            x = red.nextX(0);
                        }
                    }

                    // 在屏幕之内的放在这里画
                    if (y > -mStandardBitmap.getHeight() && y < mHeight) {
                        visibleCount++;

                        //动效
                        int times = red.addTypeIndex(1) - 1;
                        if (red.getType() == 5) {
                            int frame = (int) (times / BOOM_PER_TIME);
                            if (frame < RedPacketRes.INSTANCE.getRedPackBoomFrame(red.getPrizeInfo().getPrizeKey()).length) {
                                red.setImageRes(RedPacketRes.INSTANCE.getRedPackBoomFrame(red.getPrizeInfo().getPrizeKey())[frame]);

                                // On the first boom draw the packet moves up and left by boxMx and
                                // boxMy once, so the larger boom image stays centered.
                                if (times == 0) {
                                    int dx = boxMx;
                                    int dy = boxMy;
                                    x = red.nextX(-dx);
                                    y = red.nextY(-dy);
                                }
                            } else {
                                // 爆炸播放完毕，移出屏幕
                                red.nextY(INVISIBLE_Y);
                            }
                        }
                        canvas.drawBitmap(getBitmapFromRes(red.getImageRes()), x, y, mPaint);
                    }
                }
                // Only packets drawn this frame count, and packets still above the screen do not.
                // A frame with none on screen ends the animation through halt.
                boolean hasAlive = visibleCount > 0;
                if (!hasAlive) {
                    // 动画完成
                    mRedPackets.clear();
                    halt();
                }
            } finally {
                // Publish the frame.  If the SurfaceTexture has been destroyed,
                // this will throw an exception.
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.e(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }

            //Make it a fixed time;
            long et = System.nanoTime();
            // Sleeps for the rest of the 10 ms slot: a frame taking 4 ms sleeps 6, and one taking
            // 10 ms or more does not sleep.
            long sleepTime = SLEEP_TIME - (et - st) / 1000000;
            if (sleepTime > 0) {
                SystemClock.sleep(sleepTime);
            }
        }

        // Runs on every exit from the loop, releasing the Surface and dropping cached bitmaps so
        // the next doAnimation decodes them again.
        surface.release();
        mRedPackets.clear();
        mBitmapMap.clear();
    }

    /**
     * Both ends are inclusive, so (20, 40) yields 20..40; Random.nextInt throws if maxInt is below
     * minInt.
     */
    private int generateRandomIntBetween(int minInt, int maxInt){
        Random rand = new Random();
        int result = rand.nextInt(maxInt - minInt + 1) + minInt;
        return result;
    }

    /**
     * Each resource id is decoded once, and later calls return the cached bitmap.
     */
    private Bitmap getBitmapFromRes(int res){
        Bitmap bitmap;
        if (mBitmapMap.containsKey(res)){
            bitmap = mBitmapMap.get(res);
        }else{
            bitmap = BitmapFactory.decodeResource(mResources, res);
            mBitmapMap.put(res,bitmap);
        }
        return bitmap;
    }

    /**
     * 拆红包
     * @return 被点中红包的索引，没有点中则返回 -1
     */
    public int getClickPosition(int x, int y) {
        // Returns -1 once halted. Otherwise the first clickable packet whose standard-sized area
        // holds the point is set to type 3 and its index returned.
        if (mDone) {
            return -1;
        }
        if (mStandardBitmap != null && mRedPackets.size() > 0) {
            Iterator<RedPacket> it = mRedPackets.iterator();
            while(it.hasNext()) {
                RedPacket red = it.next();
                if (red.isClickable()) {
                    if (red.isInArea(x, y, mStandardBitmap.getWidth(), mStandardBitmap.getHeight())) {
                        // 若触摸在图像区域内
                        red.setType(3);
                        return red.getIndex();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Synchronized on the renderer, so two calls for one index cannot both switch it to type 5;
     * the second call gets null, and so does an unknown index.
     */
    public synchronized RedPacket openBoom(int index) {
        //1.拆红包
        RedPacket red = findRedPacket(index);
        if (red == null || red.getType() == 5) {
            return null; //已经拆过
        }
        //2.爆炸
        red.setType(5);

        //3.返回爆炸的红包
        return red;
    }

    private RedPacket findRedPacket(int index) {
        RedPacket red = null;
        // Tries list position index*2 first and falls back to scanning for the packet whose
        // getIndex matches.
        if (mRedPackets.size() > index * 2) {
            red = mRedPackets.get(index * 2);
        }
        if (red != null && red.getIndex() == index) {
            return red;
        }
        Iterator<RedPacket> it = mRedPackets.iterator();
        while(it.hasNext()) {
            RedPacket candidate = it.next();
            if (candidate.getIndex() == index){
                return candidate;
            }
        }
        return red;
    }

    /**
     * 产生红包的随机行
     * @param range 取值范围
     * @param weight 权重
     * @return 按权重随机选出的行数，两个列表长度不一致时返回 0
     */
    private int generateRandomRows(List<Integer>range, List<Integer> weight){
        int num = 0;
        if(range.size() == weight.size()){
            int weightSum = 0;
            for (int i : weight) {
                weightSum += i;
            }
            // Draws n in 1..weightSum and returns the range value whose running weight total first
            // reaches n: n = 60 gives 1, and n = 61 gives 2.
            int n = generateRandomIntBetween(1,weightSum);
            int top = 0;
            for (int i = 0; i < weight.size(); i++) {
                top += weight.get(i);
                if(top >= n){
                    return range.get(i);
                }
            }
            // Reached only if no running total reaches n.
            num = range.get(range.size() - 1);
        }
        return num;
    }

    /**
     * Tells the thread to stop running.
     */
    public void halt() {
        // Sets mDone and notifies while holding mLock, waking run if it is waiting for a texture;
        // the draw loop sees mDone at its next check. The render thread also calls halt when no
        // packet is visible.
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onHalt();
        }
        requireFinish = false;
    }

    /**
     * 最后一页，请一次性抢光
     */
    public void requiredFinish() {
        requireFinish = true;
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The size is stored before the texture is published under mLock, so the waiting thread
        // lays out the rain with this size.
        mWidth = width;
        mHeight = height;

        // Wake up the renderer thread waiting for the SurfaceTexture.
        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // Updates the size the draw loop uses for visibility checks; packet positions already laid
        // out are kept.
        mWidth = width;
        mHeight = height;
    }

    @Override   // will be called on UI thread
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        synchronized (mLock) {
            // Returning true lets the TextureView release the SurfaceTexture itself. Once
            // doAnimation returns, run finds no texture and waits for a new one.
            mSurfaceTexture = null;
        }
        return true;
    }

    @Override   // will be called on UI thread
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }



    /**
     * Notifies listeners of renderer state changes.
     */
    public interface OnStateChangeListener {
        /** Called when the renderer thread starts running. */
        void onRun();

        /** Called when the renderer is halted. */
        void onHalt();
    }
}
