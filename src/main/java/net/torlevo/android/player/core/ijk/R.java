package net.torlevo.android.player.core.ijk;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int pref_entries_pixel_format = 0x7f030000;

    public static int pref_entries_player = 0x7f030001;

    public static int pref_entry_summaries_pixel_format = 0x7f030002;

    public static int pref_entry_summaries_player = 0x7f030003;

    public static int pref_entry_values_pixel_format = 0x7f030004;

    public static int pref_entry_values_player = 0x7f030005;
  }

  public static final class id {
    private id() {}

    public static int name = 0x7f090143;

    public static int table = 0x7f0901b5;

    public static int value = 0x7f0901ed;
  }

  public static final class layout {
    private layout() {}

    public static int table_media_info = 0x7f0c0068;

    public static int table_media_info_row1 = 0x7f0c0069;

    public static int table_media_info_row2 = 0x7f0c006a;

    public static int table_media_info_section = 0x7f0c006b;
  }

  public static final class string {
    private string() {}

    public static int N_A = 0x7f100000;

    public static int TrackType_audio = 0x7f100001;

    public static int TrackType_metadata = 0x7f100002;

    public static int TrackType_subtitle = 0x7f100003;

    public static int TrackType_timedtext = 0x7f100004;

    public static int TrackType_unknown = 0x7f100005;

    public static int TrackType_video = 0x7f100006;

    public static int VideoView_ar_16_9_fit_parent = 0x7f100007;

    public static int VideoView_ar_4_3_fit_parent = 0x7f100008;

    public static int VideoView_ar_aspect_fill_parent = 0x7f100009;

    public static int VideoView_ar_aspect_fit_parent = 0x7f10000a;

    public static int VideoView_ar_aspect_wrap_content = 0x7f10000b;

    public static int VideoView_ar_match_parent = 0x7f10000c;

    public static int VideoView_error_button = 0x7f10000d;

    public static int VideoView_error_text_invalid_progressive_playback = 0x7f10000e;

    public static int VideoView_error_text_unknown = 0x7f10000f;

    public static int VideoView_player_AndroidMediaPlayer = 0x7f100010;

    public static int VideoView_player_IjkExoMediaPlayer = 0x7f100011;

    public static int VideoView_player_IjkMediaPlayer = 0x7f100012;

    public static int VideoView_player_none = 0x7f100013;

    public static int VideoView_render_none = 0x7f100014;

    public static int VideoView_render_surface_view = 0x7f100015;

    public static int VideoView_render_texture_view = 0x7f100016;

    public static int a_cache = 0x7f100017;

    public static int bit_rate = 0x7f100037;

    public static int close = 0x7f10003f;

    public static int fps = 0x7f100170;

    public static int load_cost = 0x7f100189;

    public static int media_information = 0x7f10018a;

    public static int mi__selected_audio_track = 0x7f10018b;

    public static int mi__selected_subtitle_track = 0x7f10018c;

    public static int mi__selected_video_track = 0x7f10018d;

    public static int mi_bit_rate = 0x7f10018e;

    public static int mi_channels = 0x7f10018f;

    public static int mi_codec = 0x7f100190;

    public static int mi_frame_rate = 0x7f100191;

    public static int mi_language = 0x7f100192;

    public static int mi_length = 0x7f100193;

    public static int mi_media = 0x7f100194;

    public static int mi_pixel_format = 0x7f100195;

    public static int mi_player = 0x7f100196;

    public static int mi_profile_level = 0x7f100197;

    public static int mi_resolution = 0x7f100198;

    public static int mi_sample_rate = 0x7f100199;

    public static int mi_stream_fmt1 = 0x7f10019a;

    public static int mi_type = 0x7f10019b;

    public static int pref_key_enable_background_play = 0x7f1001b0;

    public static int pref_key_enable_detached_surface_texture = 0x7f1001b1;

    public static int pref_key_enable_no_view = 0x7f1001b2;

    public static int pref_key_enable_surface_view = 0x7f1001b3;

    public static int pref_key_enable_texture_view = 0x7f1001b4;

    public static int pref_key_last_directory = 0x7f1001b5;

    public static int pref_key_media_codec_handle_resolution_change = 0x7f1001b6;

    public static int pref_key_pixel_format = 0x7f1001b7;

    public static int pref_key_player = 0x7f1001b8;

    public static int pref_key_using_android_player = 0x7f1001b9;

    public static int pref_key_using_media_codec = 0x7f1001ba;

    public static int pref_key_using_media_codec_auto_rotate = 0x7f1001bb;

    public static int pref_key_using_mediadatasource = 0x7f1001bc;

    public static int pref_key_using_opensl_es = 0x7f1001bd;

    public static int pref_summary_enable_background_play = 0x7f1001be;

    public static int pref_summary_enable_detached_surface_texture = 0x7f1001bf;

    public static int pref_summary_enable_no_view = 0x7f1001c0;

    public static int pref_summary_enable_surface_view = 0x7f1001c1;

    public static int pref_summary_enable_texture_view = 0x7f1001c2;

    public static int pref_summary_media_codec_handle_resolution_change = 0x7f1001c3;

    public static int pref_summary_using_android_player = 0x7f1001c4;

    public static int pref_summary_using_media_codec = 0x7f1001c5;

    public static int pref_summary_using_media_codec_auto_rotate = 0x7f1001c6;

    public static int pref_summary_using_mediadatasource = 0x7f1001c7;

    public static int pref_summary_using_opensl_es = 0x7f1001c8;

    public static int pref_title_enable_background_play = 0x7f1001c9;

    public static int pref_title_enable_detached_surface_texture = 0x7f1001ca;

    public static int pref_title_enable_no_view = 0x7f1001cb;

    public static int pref_title_enable_surface_view = 0x7f1001cc;

    public static int pref_title_enable_texture_view = 0x7f1001cd;

    public static int pref_title_general = 0x7f1001ce;

    public static int pref_title_ijkplayer_audio = 0x7f1001cf;

    public static int pref_title_ijkplayer_video = 0x7f1001d0;

    public static int pref_title_media_codec_handle_resolution_change = 0x7f1001d1;

    public static int pref_title_misc = 0x7f1001d2;

    public static int pref_title_pixel_format = 0x7f1001d3;

    public static int pref_title_player = 0x7f1001d4;

    public static int pref_title_render_view = 0x7f1001d5;

    public static int pref_title_using_android_player = 0x7f1001d6;

    public static int pref_title_using_media_codec = 0x7f1001d7;

    public static int pref_title_using_media_codec_auto_rotate = 0x7f1001d8;

    public static int pref_title_using_mediadatasource = 0x7f1001d9;

    public static int pref_title_using_opensl_es = 0x7f1001da;

    public static int seek_cost = 0x7f1001dc;

    public static int seek_load_cost = 0x7f1001dd;

    public static int tcp_speed = 0x7f1001e0;

    public static int v_cache = 0x7f10022b;

    public static int vdec = 0x7f10022c;
  }
}
