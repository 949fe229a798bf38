package com.lorsarex.sports.ui.activity;

import android.support.v4.app.Fragment;

/**
 * 运动应用的 Fragment 基类 (首页各个tab页面的父类)
 */
public class SportsBaseFragment extends Fragment {
}
