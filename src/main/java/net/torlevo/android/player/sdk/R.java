package net.torlevo.android.player.sdk;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int plv_video_view_render_type = 0x7f0400ef;
  }

  public static final class id {
    private id() {}

    public static int none = 0x7f090147;

    public static int surfaceView = 0x7f0901ac;

    public static int textureView = 0x7f0901ca;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] PLVVideoView = { 0x7f0400ef };

    public static int PLVVideoView_plv_video_view_render_type = 0;
  }
}
