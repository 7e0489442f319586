package com.mivanix.vicichat;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int purple_500 = 0x7f0503bc;
    public static int white = 0x7f0503cb;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f0700a9;
    public static int ic_splash = 0x7f0700b3;
    public static int splash_background = 0x7f070139;
    public static int mivanix_logo = 0x7f07013d;
  }

  public static final class id {
    private id() {}

    public static int progressBar = 0x7f080180;
    public static int swipeRefreshLayout = 0x7f0801cf;
    public static int webView = 0x7f080215;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_foreground = 0x7f0d0001;
    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;
    public static int gcm_defaultSenderId = 0x7f10004c;
    public static int google_api_key = 0x7f10004d;
    public static int google_app_id = 0x7f10004e;
    public static int google_crash_reporting_api_key = 0x7f10004f;
    public static int google_storage_bucket = 0x7f100050;
    public static int project_id = 0x7f1000d1;
    public static int web_url = 0x7f1000d9;
  }

  public static final class style {
    private style() {}

    public static int Theme_Mivanix = 0x7f11035a;
    public static int Theme_Mivanix_Splash = 0x7f11035b;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f130000;
  }
}
