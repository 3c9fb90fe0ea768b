/*
 * Drives a lie-detector screen from device callbacks. fetchedEcg counts ECG samples and, on the
 * first sample of a run, resets the peak heart rate and starts a timer, while fetchHeartRate keeps
 * the highest rate seen. The timer task runs on a background thread every 80 ms and posts all view
 * work to the UI thread. Two ticks in a row with no new ECG sample end the run. A run lasting past
 * 10 seconds shows one result, judged a lie when the peak is 90 or more; a run that stops earlier
 * resets the pointer and hides the GIF.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.R;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class PolygraphFragment extends Fragment {

  @BindView(R.id.flPointer)
  View flPointer;
  @BindView(R.id.viewProgress)
  View viewProgress;
  @BindView(R.id.flProgress)
  FrameLayout flProgress;

  // 用于显示测谎的GIF
  @BindView(R.id.imgGif)
  ImageView imgGif;
  // 用于显示为真或为假的图像
  @BindView(R.id.imgResult)
  ImageView imgResult;
  /**
   * Incremented once per ECG sample; the timer task compares it with its last seen value to tell
   * whether samples are still arriving.
   */
  private int ecgIndex;

  /**
   * True while a run is active, so later samples do not restart the timer; cleared on disconnect
   * and in onDestroyView.
   */
  private boolean isTouchEcg;
  private View root;
  private Timer timer;

  int maxHeartRate = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The layout is inflated only once and reused when the fragment's view is recreated, but the
    // views are bound again on every call.
    if (root == null) {
      root = inflater.inflate(R.layout.fragment_polygraph, container, false);
    }
    ButterKnife.bind(this, root);
    // Clears any true or false image left from an earlier run before the view is shown.
    imgResult.setImageResource(android.R.color.transparent);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The timer thread posts to views, so it is stopped when the view goes away; the next ECG
    // sample after the view is shown again starts a new run.
    if (timer != null) {
      timer.cancel();
    }
    isTouchEcg = false;
  }

  // 从设备中读取到ECG信息，此方法被调用
  public void fetchedEcg() {
    ecgIndex++;
    if (!isTouchEcg) {
      isTouchEcg = true;
      // The peak is reset here so a new run judges only heart rates reported after its first ECG
      // sample.
      maxHeartRate = 0;
      startTimer();
    }
  }

  // 从设备中读取到心率信息，此方法被调用
  public void fetchHeartRate(int rate) {
    if (rate > maxHeartRate) {
      maxHeartRate = rate;
    }
  }

  private void startTimer() {
    // 开始测谎操作，先让GIF和显示结果的图片隐藏
    imgGif.animate().alpha(0).setDuration(400).start();
    imgResult.animate().rotation(-360).scaleX(0.5f).scaleY(0.5f).setDuration(800).alpha(0).setStartDelay(0).start();

    imgGif.postDelayed(new Runnable() {
      @Override
      public void run() {
        imgGif.setVisibility(View.INVISIBLE);
      }
    }, 400);
    // Cancelling the earlier timer keeps two tasks from driving the same views at once.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // 摇动测谎指针
    flPointer.animate().rotation(91).setDuration(800).start();
    timer = new Timer();
    //定时器，每隔80ms运行一次
    //通过心电数据是否变化判别是否与测谎仪断开
    timer.schedule(new TimerTask() {
      long startAt = System.currentTimeMillis();
      // Snapshot taken when the task is created; the first tick sees a change only if a sample
      // arrived during the 50 ms delay.
      int lastEcgIndex = ecgIndex;
      boolean showedResult;
      boolean likelyDisconnected;

      @Override
      public void run() {
        final long timePassed = System.currentTimeMillis() - startAt;
        if (lastEcgIndex == ecgIndex) {
          //ECG信号不再变化，将断开连接提示变为true
          if (!likelyDisconnected) {
            // A single unchanged tick only marks a possible disconnect; the run ends when the next
            // tick, about 160 ms without a sample, also finds no change.
            likelyDisconnected = true;
          } else {
            //断开连接
            timer.cancel();
            isTouchEcg = false;
            // 测谎未超过10秒即断开，则回到默认状态
            if (timePassed <= 10000) {
              flPointer.post(new Runnable() {
                @Override
                public void run() {
                  //断开连接，复位指针至0
                  flPointer.animate().rotation(0).setDuration(800).start();
                  imgGif.animate().alpha(0).setDuration(400).start();

                  imgGif.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      imgGif.setVisibility(View.INVISIBLE);
                    }
                  }, 400);
                }
              });
            }
          }
        } else {
          //ECG仍在变化
          likelyDisconnected = false;
          lastEcgIndex = ecgIndex;
          viewProgress.post(new Runnable() {
            @Override
            public void run() {
              //测谎时间超过10秒，则进行测谎判别
              if (timePassed > 10000) {
                // Keeps the result from being shown again on later ticks while samples keep
                // arriving.
                if (!showedResult) {
                  showedResult = true;
                  //最高心率达到90判为说谎
                  //将测谎结果送入showResult函数进行结果的显示。
                  boolean lie = (maxHeartRate>=90);
                  showResult(!lie);
                }
              } else {
                //测谎过程，生成测谎动画数据
                flPointer.animate().rotation((float) (90 - Math.random() * 180)).setDuration(300).start();

                ViewGroup.LayoutParams lp = viewProgress.getLayoutParams();
                // Grows the bar in proportion to elapsed time; for example, at 5000 ms with a 600
                // px wide flProgress the bar is 300 px, and it is full at 10 s.
                lp.width = (int) (flProgress.getWidth() * (timePassed / (float) 10000));
                viewProgress.setLayoutParams(lp);
              }
            }
          });
        }
      }
    }, 50, 80);
  }


  /**
   * Moves the pointer to 91 for truth or -90 for a lie and fades in the matching GIF. After 1300
   * ms the GIF is replaced by a static background, and after a 1200 ms delay the result image
   * spins in, undoing the shrink and fade started in startTimer.
   */
  private void showResult(final boolean truth) {
    // 测谎仪指针动画
    flPointer.animate().rotation(truth ? 91 : -90).setDuration(300).start();
    //显示GIF图片
    if (truth) {
      Glide.with(this).load(R.mipmap.gif_true).asGif().into(imgGif);
      imgResult.setImageResource(R.mipmap.ic_true);
    } else {
      Glide.with(this).load(R.mipmap.gif_false).asGif().into(imgGif);
      imgResult.setImageResource(R.mipmap.ic_false);
    }
    imgGif.animate().alpha(0.8f).setDuration(400).start();
    imgGif.setVisibility(View.VISIBLE);
    imgGif.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (truth) {
          imgGif.setImageResource(R.drawable.bg_true);
        } else {
          imgGif.setImageResource(R.drawable.bg_false);
        }
      }
    }, 1300);

    //显示结果图片
    imgResult.animate().rotation(360).scaleX(1).scaleY(1).setDuration(800).alpha(1).setStartDelay(1200).start();
  }
}
