/*
 * Keeps the drawer on one gravity side locked closed after any drawer closes and unlocks it when
 * that side is open. This way users can swipe it shut but not open it again; only code can open
 * it.
 */
package com.evnovio.rocago.impl;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

// 抽屉监听实现类
public class AutoLockDrawerListener implements DrawerLayout.DrawerListener {

  private DrawerLayout drawerLayout;
  private int gravity;

  //构造函数
  //实现DrawerListener接口所需实现的对抽屉的监听程序
  public AutoLockDrawerListener(DrawerLayout drawerLayout, int gravity) {
    this.drawerLayout = drawerLayout;
    this.gravity = gravity;
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {

  }

  @Override
  public void onDrawerOpened(View drawerView) {
    // 当drawerLayout的方向为打开的时候，将打开模式解锁。
    if (drawerLayout.isDrawerOpen(gravity)) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, gravity);
    }

  }

  @Override
  public void onDrawerClosed(View drawerView) {
    // 当drawerLayout方向为关闭的时候模式锁上
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, gravity);
  }

  @Override
  public void onDrawerStateChanged(int newState) {

  }
}
