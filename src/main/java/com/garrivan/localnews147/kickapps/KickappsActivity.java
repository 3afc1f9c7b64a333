package com.garrivan.localnews147.kickapps;

import com.garrivan.localnews147.LSNActivity;

/**
 * A screen that Activities opens; this project defines nothing more of it.
 */
public class KickappsActivity extends LSNActivity {
}
