package brimevan.com;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int icon = 0x7f0800c6;

    public static int push = 0x7f0800df;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f100036;
  }

  public static final class style {
    private style() {}

    public static int DCloudActivityTheme = 0x7f1100a5;

    public static int DCloudTranslucentTheme = 0x7f1100a8;
  }
}
