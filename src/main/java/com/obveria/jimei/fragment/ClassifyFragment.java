package com.obveria.jimei.fragment;

import android.support.v4.app.Fragment;

/** 分类 (this part of the app shows nothing on it) */
public class ClassifyFragment extends Fragment {
}
