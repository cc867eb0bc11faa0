package net.torlevo.android.player.sdk.foundation;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int plv_media_player_foundation_local_provider_tag = 0x7f090154;

    public static int plv_media_player_foundation_remember_state_tag = 0x7f090155;
  }
}
