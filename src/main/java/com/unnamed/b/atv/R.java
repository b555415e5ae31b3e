package com.unnamed.b.atv;

public final class R {
  public static final class attr {
    public static final int font = 0x7f0300ae;
    public static final int fontProviderAuthority = 0x7f0300b0;
    public static final int fontProviderCerts = 0x7f0300b1;
    public static final int fontProviderFetchStrategy = 0x7f0300b2;
    public static final int fontProviderFetchTimeout = 0x7f0300b3;
    public static final int fontProviderPackage = 0x7f0300b4;
    public static final int fontProviderQuery = 0x7f0300b5;
    public static final int fontStyle = 0x7f0300b6;
    public static final int fontWeight = 0x7f0300b7;
    public static final int print_iconCode = 0x7f030110;
    public static final int print_iconColor = 0x7f030111;
    public static final int print_iconFont = 0x7f030112;
    public static final int print_iconSize = 0x7f030113;
    public static final int print_iconText = 0x7f030114;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f050077;
    public static final int notification_icon_bg_color = 0x7f050078;
    public static final int notification_material_background_media_default_color = 0x7f050079;
    public static final int primary_text_default_material_dark = 0x7f050088;
    public static final int ripple_material_light = 0x7f05008f;
    public static final int secondary_text_default_material_dark = 0x7f050090;
    public static final int secondary_text_default_material_light = 0x7f050091;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f060067;
    public static final int compat_button_inset_vertical_material = 0x7f060068;
    public static final int compat_button_padding_horizontal_material = 0x7f060069;
    public static final int compat_button_padding_vertical_material = 0x7f06006a;
    public static final int compat_control_corner_material = 0x7f06006b;
    public static final int notification_action_icon_size = 0x7f06007c;
    public static final int notification_action_text_size = 0x7f06007d;
    public static final int notification_big_circle_margin = 0x7f06007e;
    public static final int notification_content_margin_start = 0x7f06007f;
    public static final int notification_large_icon_height = 0x7f060080;
    public static final int notification_large_icon_width = 0x7f060081;
    public static final int notification_main_column_padding_top = 0x7f060082;
    public static final int notification_media_narrow_margin = 0x7f060083;
    public static final int notification_right_icon_size = 0x7f060084;
    public static final int notification_right_side_padding_top = 0x7f060085;
    public static final int notification_small_icon_background_padding = 0x7f060086;
    public static final int notification_small_icon_size_as_large = 0x7f060087;
    public static final int notification_subtext_size = 0x7f060088;
    public static final int notification_top_pad = 0x7f060089;
    public static final int notification_top_pad_large_text = 0x7f06008a;
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f07020a;
    public static final int notification_bg = 0x7f07020b;
    public static final int notification_bg_low = 0x7f07020c;
    public static final int notification_bg_low_normal = 0x7f07020d;
    public static final int notification_bg_low_pressed = 0x7f07020e;
    public static final int notification_bg_normal = 0x7f07020f;
    public static final int notification_bg_normal_pressed = 0x7f070210;
    public static final int notification_icon_background = 0x7f070211;
    public static final int notification_template_icon_bg = 0x7f070212;
    public static final int notification_template_icon_low_bg = 0x7f070213;
    public static final int notification_tile_bg = 0x7f070214;
    public static final int notify_panel_notification_icon_bg = 0x7f070215;
  }

  public static final class id {
    public static final int action0 = 0x7f080006;
    public static final int action_container = 0x7f08000e;
    public static final int action_divider = 0x7f080010;
    public static final int action_image = 0x7f080011;
    public static final int action_text = 0x7f080017;
    public static final int actions = 0x7f080018;
    public static final int async = 0x7f08002c;
    public static final int blocking = 0x7f080034;
    public static final int cancel_action = 0x7f080073;
    public static final int chronometer = 0x7f080086;
    public static final int end_padder = 0x7f0800b6;
    public static final int forever = 0x7f0800c1;
    public static final int icon = 0x7f0800d6;
    public static final int icon_group = 0x7f0800d7;
    public static final int info = 0x7f0800f4;
    public static final int italic = 0x7f0800fb;
    public static final int line1 = 0x7f080128;
    public static final int line3 = 0x7f080129;
    public static final int media_actions = 0x7f080154;
    public static final int node_header = 0x7f080174;
    public static final int node_items = 0x7f080175;
    public static final int normal = 0x7f080178;
    public static final int notification_background = 0x7f08017a;
    public static final int notification_main_column = 0x7f08017b;
    public static final int notification_main_column_container = 0x7f08017c;
    public static final int right_icon = 0x7f0801ac;
    public static final int right_side = 0x7f0801ad;
    public static final int status_bar_latest_event_content = 0x7f0801e3;
    public static final int text = 0x7f0801f0;
    public static final int text2 = 0x7f0801f2;
    public static final int time = 0x7f0801fa;
    public static final int title = 0x7f0801fd;
    public static final int tree_items = 0x7f080209;
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f090002;
    public static final int status_bar_notification_info_maxnum = 0x7f090009;
  }

  public static final class layout {
    public static final int notification_action = 0x7f0b0050;
    public static final int notification_action_tombstone = 0x7f0b0051;
    public static final int notification_media_action = 0x7f0b0052;
    public static final int notification_media_cancel_action = 0x7f0b0053;
    public static final int notification_template_big_media = 0x7f0b0054;
    public static final int notification_template_big_media_custom = 0x7f0b0055;
    public static final int notification_template_big_media_narrow = 0x7f0b0056;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0057;
    public static final int notification_template_custom_big = 0x7f0b0058;
    public static final int notification_template_icon_group = 0x7f0b0059;
    public static final int notification_template_lines_media = 0x7f0b005a;
    public static final int notification_template_media = 0x7f0b005b;
    public static final int notification_template_media_custom = 0x7f0b005c;
    public static final int notification_template_part_chronometer = 0x7f0b005d;
    public static final int notification_template_part_time = 0x7f0b005e;
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f0e01fa;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0f0106;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0107;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0108;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0109;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f010a;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f0f010b;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f010c;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f010d;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f010e;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f010f;
    public static final int TreeNodeStyle = 0x7f0f013b;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f0189;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f018a;
  }

  public static final class styleable {
    public static final int[] FontFamily = {
            0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3,
            0x7f0300b4, 0x7f0300b5
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = {
            0x7f0300ae, 0x7f0300b6, 0x7f0300b7
    };
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int[] PrintView = {
            0x7f030110,
            0x7f030111,
            0x7f030112,
            0x7f030113,
            0x7f030114
    };
    public static final int PrintView_print_iconCode = 0;
    public static final int PrintView_print_iconColor = 1;
    public static final int PrintView_print_iconFont = 2;
    public static final int PrintView_print_iconSize = 3;
    public static final int PrintView_print_iconText = 4;
  }
}
