package com.example.appsalon;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int AdminFragment = 2131230721;

    public static final int BulkProduitFieldsFragment = 2131230724;

    public static final int BulkProduitImagesFragment = 2131230725;

    public static final int DashboardFragment = 2131230727;

    public static final int EditFournisseurFragment = 2131230728;

    public static final int EditProduitFragment = 2131230729;

    public static final int FirstFragment = 2131230731;

    public static final int FournisseurDetailFragment = 2131230732;

    public static final int LoginFragment = 2131230733;

    public static final int NewFournisseurFragment = 2131230736;

    public static final int NewProduitFragment = 2131230737;

    public static final int ProductDetailFragment = 2131230738;

    public static final int ProductPhotoFullscreenFragment = 2131230739;

    public static final int ProductPhotosFragment = 2131230740;

    public static final int ProductsFragment = 2131230741;

    public static final int action_BulkProduitImagesFragment_to_BulkProduitFieldsFragment = 2131230786;

    public static final int action_DashboardFragment_to_AdminFragment = 2131230787;

    public static final int action_DashboardFragment_to_FirstFragment = 2131230788;

    public static final int action_DashboardFragment_to_NewFournisseurFragment = 2131230789;

    public static final int action_DashboardFragment_to_NewProduitFragment = 2131230790;

    public static final int action_DashboardFragment_to_ProductPhotosFragment = 2131230791;

    public static final int action_DashboardFragment_to_ProductsFragment = 2131230792;

    public static final int action_EditProduitFragment_self_replace = 2131230793;

    public static final int action_EditProduitFragment_to_ProductPhotoFullscreenFragment = 2131230794;

    public static final int action_FirstFragment_to_DashboardFragment = 2131230795;

    public static final int action_FirstFragment_to_FournisseurDetailFragment = 2131230796;

    public static final int action_FournisseurDetailFragment_to_BulkProduitImagesFragment = 2131230797;

    public static final int action_FournisseurDetailFragment_to_EditFournisseurFragment = 2131230798;

    public static final int action_FournisseurDetailFragment_to_NewProduitFragment = 2131230799;

    public static final int action_FournisseurDetailFragment_to_ProductDetailFragment = 2131230800;

    public static final int action_FournisseurDetailFragment_to_ProductPhotosFragment = 2131230801;

    public static final int action_LoginFragment_to_DashboardFragment = 2131230802;

    public static final int action_NewFournisseurFragment_to_FournisseurDetailFragment = 2131230803;

    public static final int action_ProductDetailFragment_to_EditProduitFragment = 2131230804;

    public static final int action_ProductDetailFragment_to_ProductPhotoFullscreenFragment = 2131230805;

    public static final int action_ProductPhotosFragment_to_ProductDetailFragment = 2131230806;

    public static final int action_ProductsFragment_to_ProductDetailFragment = 2131230807;

    public static final int action_delete_fournisseur = 2131230817;

    public static final int action_delete_product = 2131230818;

    public static final int action_duplicate_product = 2131230820;

    public static final int action_edit_fournisseur = 2131230821;

    public static final int action_edit_product = 2131230822;

    public static final int action_import_fournisseur_complet = 2131230824;

    public static final int action_import_fournisseur_fiche = 2131230825;

    public static final int admin_sync_progress = 2131230835;

    public static final int admin_sync_progress_container = 2131230836;

    public static final int button_add_product = 2131230866;

    public static final int button_admin_back = 2131230867;

    public static final int button_back_dashboard = 2131230868;

    public static final int button_bulk_create_products = 2131230869;

    public static final int button_clear_extra_dates = 2131230870;

    public static final int button_create_all = 2131230871;

    public static final int button_export_airtable = 2131230872;

    public static final int button_export_fournisseurs = 2131230873;

    public static final int button_go_admin = 2131230874;

    public static final int button_go_fournisseurs = 2131230875;

    public static final int button_go_products = 2131230876;

    public static final int button_import_airtable = 2131230877;

    public static final int button_linked_photos = 2131230878;

    public static final int button_login = 2131230879;

    public static final int button_logout = 2131230880;

    public static final int button_more_filters = 2131230881;

    public static final int button_new_fournisseur = 2131230882;

    public static final int button_new_produit = 2131230883;

    public static final int button_next_step = 2131230884;

    public static final int button_pick_carte_visite = 2131230885;

    public static final int button_pick_date_from = 2131230886;

    public static final int button_pick_date_to = 2131230887;

    public static final int button_pick_images = 2131230888;

    public static final int button_pick_photo = 2131230889;

    public static final int button_product_photos = 2131230890;

    public static final int button_product_photos_more_filters = 2131230891;

    public static final int button_products_back_dashboard = 2131230892;

    public static final int button_products_more_filters = 2131230893;

    public static final int button_reset_all_filters = 2131230894;

    public static final int button_reset_all_product_filters = 2131230895;

    public static final int button_rotate_carte_right = 2131230896;

    public static final int button_rotate_photo_right = 2131230897;

    public static final int button_save_and_duplicate_produit = 2131230898;

    public static final int button_save_fournisseur = 2131230899;

    public static final int button_save_produit = 2131230900;

    public static final int button_sync_images = 2131230901;

    public static final int check_coup_coeur = 2131230912;

    public static final int chip_coup_coeur = 2131230919;

    public static final int chip_coup_coeur_photos = 2131230920;

    public static final int chip_priority_all = 2131230922;

    public static final int chip_status_all = 2131230923;

    public static final int dropdown_devise = 2131230976;

    public static final int dropdown_dialog_salon = 2131230977;

    public static final int dropdown_extra_statut = 2131230978;

    public static final int dropdown_filter_product_type = 2131230979;

    public static final int dropdown_filter_product_type_photos = 2131230980;

    public static final int dropdown_filter_salon = 2131230981;

    public static final int dropdown_filter_type_produit = 2131230982;

    public static final int dropdown_fob = 2131230983;

    public static final int dropdown_pays = 2131230985;

    public static final int dropdown_priorite = 2131230986;

    public static final int dropdown_region = 2131230987;

    public static final int dropdown_salon = 2131230988;

    public static final int dropdown_statut = 2131230989;

    public static final int dropdown_type_produit = 2131230990;

    public static final int edit_adresse = 2131230995;

    public static final int edit_carte_visite_url = 2131230996;

    public static final int edit_commentaire = 2131230997;

    public static final int edit_contact = 2131230998;

    public static final int edit_couleur = 2131230999;

    public static final int edit_dimension = 2131231000;

    public static final int edit_email = 2131231001;

    public static final int edit_extra_ville = 2131231002;

    public static final int edit_filter_prix_usd_max = 2131231003;

    public static final int edit_filter_prix_usd_min = 2131231004;

    public static final int edit_fournisseur_id = 2131231005;

    public static final int edit_lead_time = 2131231006;

    public static final int edit_matiere = 2131231007;

    public static final int edit_moq = 2131231008;

    public static final int edit_nom = 2131231009;

    public static final int edit_note = 2131231010;

    public static final int edit_notes = 2131231011;

    public static final int edit_photo_url = 2131231012;

    public static final int edit_prix_usd = 2131231013;

    public static final int edit_produit_scroll = 2131231014;

    public static final int edit_qpc = 2131231015;

    public static final int edit_reference = 2131231017;

    public static final int edit_reference_prefix = 2131231018;

    public static final int edit_search_fournisseur = 2131231019;

    public static final int edit_search_product = 2131231020;

    public static final int edit_search_product_photos = 2131231021;

    public static final int edit_site_web = 2131231022;

    public static final int edit_style = 2131231023;

    public static final int edit_tel = 2131231024;

    public static final int edit_token = 2131231025;

    public static final int edit_ville = 2131231026;

    public static final int edit_wechat = 2131231027;

    public static final int fournisseur_detail_scroll = 2131231046;

    public static final int image_carte_visite = 2131231070;

    public static final int image_edit_fournisseur_carte = 2131231071;

    public static final int image_edit_produit_photo = 2131231072;

    public static final int image_photo = 2131231073;

    public static final int image_product_photo = 2131231074;

    public static final int image_product_thumb = 2131231075;

    public static final int image_thumb = 2131231076;

    public static final int label_carte_visite = 2131231086;

    public static final int nav_graph = 2131231156;

    public static final int nav_host_fragment_content_main = 2131231158;

    public static final int photo_view = 2131231194;

    public static final int product_detail_scroll = 2131231198;

    public static final int progress_login = 2131231201;

    public static final int recycler_fournisseurs = 2131231205;

    public static final int recycler_linked_products = 2131231206;

    public static final int recycler_product_photos = 2131231207;

    public static final int recycler_products = 2131231208;

    public static final int recycler_selected_images = 2131231209;

    public static final int switch_connected_mode = 2131231281;

    public static final int switch_debug_sync_dates = 2131231282;

    public static final int switch_import_produits = 2131231283;

    public static final int text_admin_log = 2131231309;

    public static final int text_bulk_summary = 2131231310;

    public static final int text_carte_visite_status = 2131231311;

    public static final int text_contact = 2131231312;

    public static final int text_debug_sync_info = 2131231313;

    public static final int text_email = 2131231314;

    public static final int text_fournisseur_more = 2131231315;

    public static final int text_fournisseur_resolved = 2131231316;

    public static final int text_image_count = 2131231317;

    public static final int text_links = 2131231321;

    public static final int text_meta = 2131231322;

    public static final int text_name = 2131231323;

    public static final int text_nom = 2131231324;

    public static final int text_photo_status = 2131231325;

    public static final int text_product_devise = 2131231326;

    public static final int text_product_links = 2131231327;

    public static final int text_product_meta = 2131231328;

    public static final int text_product_moq = 2131231329;

    public static final int text_product_more = 2131231330;

    public static final int text_product_name = 2131231331;

    public static final int text_product_note = 2131231332;

    public static final int text_product_photos_empty = 2131231333;

    public static final int text_product_prix_devise = 2131231334;

    public static final int text_product_prix_dollar = 2131231335;

    public static final int text_product_prix_eur = 2131231336;

    public static final int text_product_qpc = 2131231337;

    public static final int text_product_reference = 2131231338;

    public static final int text_product_supplier = 2131231339;

    public static final int text_products_empty = 2131231340;

    public static final int text_produits_lies_title = 2131231341;

    public static final int text_status = 2131231342;

    public static final int text_tel = 2131231343;

    public static final int text_type_salon_multi_hint = 2131231344;

    public static final int til_dropdown_devise = 2131231351;

    public static final int til_dropdown_filter_salon = 2131231352;

    public static final int til_dropdown_filter_type = 2131231353;

    public static final int til_dropdown_fob = 2131231354;

    public static final int til_dropdown_pays = 2131231355;

    public static final int til_dropdown_priorite = 2131231356;

    public static final int til_dropdown_product_type = 2131231357;

    public static final int til_dropdown_product_type_photos = 2131231358;

    public static final int til_dropdown_region = 2131231359;

    public static final int til_dropdown_salon = 2131231360;

    public static final int til_dropdown_statut = 2131231361;

    public static final int til_dropdown_type_produit = 2131231362;

    public static final int til_filter_prix_usd_max = 2131231363;

    public static final int til_filter_prix_usd_min = 2131231364;

    public static final int toolbar = 2131231370;
  }

  public static final class integer {
    private integer() {}

    public static final int product_photo_grid_span = 2131296301;
  }

  public static final class color {
    private color() {}

    public static final int black = 2131034145;

    public static final int border = 2131034146;

    public static final int cream = 2131034162;

    public static final int gold = 2131034209;

    public static final int ink = 2131034212;

    public static final int muted = 2131034679;

    public static final int paper = 2131034682;

    public static final int priorite_haute = 2131034691;

    public static final int priorite_moyenne = 2131034692;

    public static final int purple_200 = 2131034693;

    public static final int purple_500 = 2131034694;

    public static final int purple_700 = 2131034695;

    public static final int teal_200 = 2131034709;

    public static final int teal_700 = 2131034710;

    public static final int white = 2131034716;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 2131165293;

    public static final int ic_launcher_foreground = 2131165294;

    public static final int photo_grid_error = 2131165343;

    public static final int photo_grid_placeholder = 2131165344;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 2131427356;

    public static final int content_main = 2131427357;

    public static final int dialog_fournisseur_more_filters = 2131427374;

    public static final int dialog_products_more_filters = 2131427375;

    public static final int fragment_admin = 2131427376;

    public static final int fragment_bulk_produit_fields = 2131427377;

    public static final int fragment_bulk_produit_images = 2131427378;

    public static final int fragment_dashboard = 2131427379;

    public static final int fragment_edit_fournisseur = 2131427380;

    public static final int fragment_edit_produit = 2131427381;

    public static final int fragment_first = 2131427382;

    public static final int fragment_fournisseur_detail = 2131427383;

    public static final int fragment_login = 2131427384;

    public static final int fragment_new_fournisseur = 2131427385;

    public static final int fragment_new_produit = 2131427386;

    public static final int fragment_product_detail = 2131427387;

    public static final int fragment_product_photo_fullscreen = 2131427388;

    public static final int fragment_product_photos = 2131427389;

    public static final int fragment_products = 2131427390;

    public static final int item_bulk_image_thumb = 2131427391;

    public static final int item_fournisseur = 2131427392;

    public static final int item_product = 2131427393;

    public static final int item_product_photo_grid = 2131427394;

    public static final int item_product_photo_grid_loading = 2131427395;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_fournisseur_detail = 2131492864;

    public static final int menu_main = 2131492865;

    public static final int menu_product_detail = 2131492866;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131558400;

    public static final int ic_launcher_round = 2131558401;
  }

  public static final class navigation {
    private navigation() {}

    public static final int nav_graph = 2131623936;
  }

  public static final class string {
    private string() {}

    public static final int add_product = 2131755035;

    public static final int admin_connected_mode = 2131755036;

    public static final int admin_connected_mode_hint = 2131755037;

    public static final int admin_debug_sync_dates = 2131755038;

    public static final int admin_debug_sync_dates_hint = 2131755039;

    public static final int admin_export_airtable = 2131755040;

    public static final int admin_export_fournisseurs = 2131755041;

    public static final int admin_import_airtable = 2131755042;

    public static final int admin_import_produits = 2131755043;

    public static final int admin_import_produits_hint = 2131755044;

    public static final int admin_intro = 2131755045;

    public static final int admin_sync_images = 2131755046;

    public static final int admin_sync_in_progress = 2131755047;

    public static final int admin_title = 2131755048;

    public static final int app_name = 2131755050;

    public static final int apply_filters = 2131755052;

    public static final int back_dashboard = 2131755053;

    public static final int bulk_produit_choose_images = 2131755056;

    public static final int bulk_produit_copy_failed = 2131755057;

    public static final int bulk_produit_create_all = 2131755058;

    public static final int bulk_produit_created_toast = 2131755059;

    public static final int bulk_produit_image_count = 2131755060;

    public static final int bulk_produit_image_count_limited = 2131755061;

    public static final int bulk_produit_next_step = 2131755062;

    public static final int bulk_produit_prefix_hint = 2131755063;

    public static final int bulk_produit_select_at_least_one = 2131755064;

    public static final int bulk_produit_step1_title = 2131755065;

    public static final int bulk_produit_step2_title = 2131755066;

    public static final int bulk_produit_summary = 2131755067;

    public static final int bulk_produit_thumb_cd = 2131755068;

    public static final int button_non = 2131755069;

    public static final int button_oui = 2131755070;

    public static final int dashboard_admin = 2131755083;

    public static final int dashboard_fournisseurs = 2131755084;

    public static final int dashboard_new_fournisseur = 2131755085;

    public static final int dashboard_new_produit = 2131755086;

    public static final int dashboard_product_photos = 2131755087;

    public static final int dashboard_products = 2131755088;

    public static final int dashboard_title = 2131755089;

    public static final int delete_fournisseur = 2131755090;

    public static final int delete_fournisseur_confirm_message = 2131755091;

    public static final int delete_fournisseur_confirm_title = 2131755092;

    public static final int delete_product = 2131755093;

    public static final int delete_product_confirm_message = 2131755094;

    public static final int delete_product_confirm_title = 2131755095;

    public static final int duplicate_product_no_local = 2131755096;

    public static final int duplicate_product_toast = 2131755097;

    public static final int edit_fournisseur_title = 2131755098;

    public static final int edit_produit_rotate_photo_failed = 2131755099;

    public static final int edit_produit_rotate_photo_no_image = 2131755100;

    public static final int edit_produit_rotate_photo_right_save = 2131755101;

    public static final int edit_produit_save_and_duplicate = 2131755102;

    public static final int edit_produit_swipe_autosave_ok = 2131755103;

    public static final int edit_produit_title = 2131755104;

    public static final int field_adresse = 2131755109;

    public static final int field_carte_visite_section = 2131755110;

    public static final int field_carte_visite_url = 2131755111;

    public static final int field_commentaire = 2131755112;

    public static final int field_contact = 2131755113;

    public static final int field_couleur = 2131755114;

    public static final int field_coup_coeur = 2131755115;

    public static final int field_devise = 2131755116;

    public static final int field_dimension = 2131755117;

    public static final int field_email = 2131755118;

    public static final int field_fob_picker = 2131755119;

    public static final int field_fournisseur_id = 2131755120;

    public static final int field_lead_time = 2131755121;

    public static final int field_matiere = 2131755122;

    public static final int field_moq = 2131755123;

    public static final int field_nom_obligatoire = 2131755124;

    public static final int field_note_fournisseur = 2131755125;

    public static final int field_note_produit = 2131755126;

    public static final int field_notes = 2131755127;

    public static final int field_pays_ids = 2131755128;

    public static final int field_pays_picker = 2131755129;

    public static final int field_photo_url = 2131755130;

    public static final int field_priorite = 2131755131;

    public static final int field_priorite_picker = 2131755132;

    public static final int field_prix_brut = 2131755133;

    public static final int field_prix_devise = 2131755134;

    public static final int field_prix_usd = 2131755135;

    public static final int field_qpc = 2131755136;

    public static final int field_reference = 2131755137;

    public static final int field_reference_prefix = 2131755138;

    public static final int field_region_picker = 2131755139;

    public static final int field_salon_ids = 2131755140;

    public static final int field_salon_ids_f = 2131755141;

    public static final int field_salon_picker = 2131755142;

    public static final int field_site_web = 2131755143;

    public static final int field_statut = 2131755144;

    public static final int field_statut_picker = 2131755145;

    public static final int field_style = 2131755146;

    public static final int field_tel = 2131755147;

    public static final int field_type_produit_ids = 2131755148;

    public static final int field_type_produit_ids_f = 2131755149;

    public static final int field_type_produit_picker = 2131755150;

    public static final int field_ville = 2131755151;

    public static final int field_wechat = 2131755152;

    public static final int filter_all = 2131755153;

    public static final int filter_clear_dates = 2131755154;

    public static final int filter_date_from = 2131755155;

    public static final int filter_date_to = 2131755156;

    public static final int filter_period_hint = 2131755157;

    public static final int filter_reset_all = 2131755158;

    public static final int filter_salon = 2131755159;

    public static final int filter_statut = 2131755160;

    public static final int filter_type_short = 2131755161;

    public static final int filter_ville = 2131755162;

    public static final int first_fragment_label = 2131755163;

    public static final int fournisseur_arrow = 2131755164;

    public static final int fournisseur_bulk_create_products = 2131755165;

    public static final int fournisseur_detail_title = 2131755166;

    public static final int fournisseur_import_result_title_complet = 2131755167;

    public static final int fournisseur_import_result_title_fiche = 2131755168;

    public static final int fournisseur_linked_photos = 2131755169;

    public static final int fournisseur_meta_1 = 2131755170;

    public static final int fournisseur_meta_2 = 2131755171;

    public static final int fournisseur_name_1 = 2131755172;

    public static final int fournisseur_name_2 = 2131755173;

    public static final int fournisseur_priority_haute = 2131755174;

    public static final int fournisseur_priority_moyenne = 2131755175;

    public static final int fournisseur_produits_lies_title = 2131755176;

    public static final int fournisseur_status_1 = 2131755177;

    public static final int fournisseur_status_2 = 2131755178;

    public static final int fournisseur_swipe_end = 2131755179;

    public static final int fournisseur_swipe_start = 2131755180;

    public static final int fournisseurs_filter_country = 2131755181;

    public static final int fournisseurs_filter_priority = 2131755182;

    public static final int fournisseurs_filter_status = 2131755183;

    public static final int fournisseurs_more_filters = 2131755184;

    public static final int fournisseurs_more_filters_subtitle = 2131755185;

    public static final int fournisseurs_search_hint = 2131755186;

    public static final int fournisseurs_title = 2131755187;

    public static final int hello_first_fragment = 2131755188;

    public static final int hello_second_fragment = 2131755189;

    public static final int login_button = 2131755193;

    public static final int login_title = 2131755194;

    public static final int login_token_hint = 2131755195;

    public static final int logout = 2131755196;

    public static final int menu_delete_fournisseur = 2131755242;

    public static final int menu_delete_product = 2131755243;

    public static final int menu_duplicate_product = 2131755244;

    public static final int menu_edit_fournisseur = 2131755245;

    public static final int menu_edit_product = 2131755246;

    public static final int menu_fournisseur_import_complet = 2131755247;

    public static final int menu_fournisseur_import_fiche = 2131755248;

    public static final int new_fournisseur_title = 2131755287;

    public static final int new_produit_title = 2131755288;

    public static final int next = 2131755289;

    public static final int no_photo_selected = 2131755290;

    public static final int no_products = 2131755291;

    public static final int photo_selected = 2131755297;

    public static final int photo_upload_failed = 2131755298;

    public static final int pick_photo_gallery = 2131755299;

    public static final int previous = 2131755300;

    public static final int prix_eur_choose_salon = 2131755301;

    public static final int product_detail_photo_double_tap_hint = 2131755302;

    public static final int product_detail_prix_devise = 2131755303;

    public static final int product_detail_prix_eur = 2131755304;

    public static final int product_detail_prix_usd = 2131755305;

    public static final int product_detail_title = 2131755306;

    public static final int product_list_photo_cd = 2131755307;

    public static final int product_photo_fullscreen_content_desc = 2131755308;

    public static final int product_photo_fullscreen_missing = 2131755309;

    public static final int product_photo_fullscreen_no_image = 2131755310;

    public static final int product_photo_fullscreen_title = 2131755311;

    public static final int product_photos_empty = 2131755312;

    public static final int product_photos_empty_fournisseur = 2131755313;

    public static final int product_photos_image_desc = 2131755314;

    public static final int product_photos_title = 2131755315;

    public static final int product_photos_title_fournisseur = 2131755316;

    public static final int product_swipe_end = 2131755317;

    public static final int product_swipe_start = 2131755318;

    public static final int products_filter_coup_coeur = 2131755319;

    public static final int products_filter_coup_coeur_active = 2131755320;

    public static final int products_filter_prix_usd_max = 2131755321;

    public static final int products_filter_prix_usd_min = 2131755322;

    public static final int products_filter_prix_usd_range = 2131755323;

    public static final int products_more_filters = 2131755324;

    public static final int products_more_filters_subtitle = 2131755325;

    public static final int products_search_hint = 2131755326;

    public static final int products_title = 2131755327;

    public static final int produits_lies = 2131755328;

    public static final int save = 2131755329;

    public static final int second_fragment_label = 2131755331;
  }

  public static final class style {
    private style() {}

    public static final int Theme_APPSALON = 2131821016;

    public static final int Theme_APPSALON_AppBarOverlay = 2131821017;

    public static final int Theme_APPSALON_NoActionBar = 2131821018;

    public static final int Theme_APPSALON_PopupOverlay = 2131821019;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 2131951616;

    public static final int data_extraction_rules = 2131951617;
  }
}
