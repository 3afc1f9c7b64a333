package com.garrivan.localnews147.settings;

import com.garrivan.localnews147.LSNActivity;

/**
 * A screen that Activities opens; this project defines nothing more of it.
 */
public class SelectCityViewActivity extends LSNActivity {
}
