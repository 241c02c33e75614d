package com.pelrarix.cityisland;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int back=0x7f010003;
        public static final int buttonColor=0x7f010007;
        public static final int max=0x7f010001;
        public static final int progress=0x7f010000;
        public static final int progressbar=0x7f010002;
        public static final int textStroke=0x7f010004;
        public static final int textStrokeColor=0x7f010006;
        public static final int textStrokeWidth=0x7f010005;
    }
    public static final class color {
        public static final int transparent=0x7f050000;
    }
    public static final class drawable {
        public static final int action_icon_back=0x7f020000;
        public static final int add_cash_gold=0x7f020001;
        public static final int add_money=0x7f020002;
        public static final int bank=0x7f020003;
        public static final int black_back=0x7f020004;
        public static final int building_locked=0x7f020005;
        public static final int building_new=0x7f020006;
        public static final int buildingoption_back=0x7f020007;
        public static final int buildingoption_back_gray=0x7f020008;
        public static final int button_back=0x7f020009;
        public static final int button_back_dark=0x7f02000a;
        public static final int button_black_inactive=0x7f02000b;
        public static final int button_black_pressed=0x7f02000c;
        public static final int button_blue=0x7f02000d;
        public static final int button_blue_inactive=0x7f02000e;
        public static final int button_blue_pressed=0x7f02000f;
        public static final int button_build=0x7f020010;
        public static final int button_cancel=0x7f020011;
        public static final int button_demolish=0x7f020012;
        public static final int button_facebook=0x7f020013;
        public static final int button_green=0x7f020014;
        public static final int button_green_inactive=0x7f020015;
        public static final int button_green_pressed=0x7f020016;
        public static final int button_mayor=0x7f020017;
        public static final int button_mirror=0x7f020018;
        public static final int button_ok=0x7f020019;
        public static final int button_quest_back=0x7f02001a;
        public static final int button_quit_tutorial=0x7f02001b;
        public static final int button_radio=0x7f02001c;
        public static final int button_radio_off=0x7f02001d;
        public static final int button_radio_on=0x7f02001e;
        public static final int button_red_inactive=0x7f02001f;
        public static final int button_red_pressed=0x7f020020;
        public static final int button_relocate=0x7f020021;
        public static final int button_rewards=0x7f020022;
        public static final int button_road=0x7f020023;
        public static final int button_social=0x7f020024;
        public static final int button_store=0x7f020025;
        public static final int button_twitter=0x7f020026;
        public static final int close=0x7f020027;
        public static final int dollar=0x7f020028;
        public static final int dollar_old=0x7f020029;
        public static final int edit_text_radius=0x7f02002a;
        public static final int energy=0x7f02002b;
        public static final int eye=0x7f02002c;
        public static final int free_gold=0x7f02002d;
        public static final int freegold=0x7f02002e;
        public static final int gift=0x7f02002f;
        public static final int globe=0x7f020030;
        public static final int gold=0x7f020031;
        public static final int googleplay=0x7f020032;
        public static final int heyzap_checkin_button=0x7f020033;
        public static final int hud_back=0x7f020034;
        public static final int icon=0x7f020035;
        public static final int icon_car=0x7f020036;
        public static final int icon_new=0x7f020037;
        public static final int icon_police=0x7f020038;
        public static final int icon_taxi=0x7f020039;
        public static final int icons=0x7f02003a;
        public static final int jobs=0x7f02003b;
        public static final int lock=0x7f02003c;
        public static final int music=0x7f02003d;
        public static final int news=0x7f02003e;
        public static final int option_demolish=0x7f02003f;
        public static final int option_not_upgrade=0x7f020040;
        public static final int option_relocate=0x7f020041;
        public static final int option_speed=0x7f020042;
        public static final int option_store=0x7f020043;
        public static final int option_upgrade=0x7f020044;
        public static final int plus=0x7f020045;
        public static final int population=0x7f020046;
        public static final int progressbar_hud=0x7f020047;
        public static final int progressbar_loadingscreen=0x7f020048;
        public static final int ready=0x7f020049;
        public static final int reward1=0x7f02004a;
        public static final int reward2=0x7f02004b;
        public static final int reward3=0x7f02004c;
        public static final int reward4=0x7f02004d;
        public static final int reward5=0x7f02004e;
        public static final int reward6=0x7f02004f;
        public static final int reward_back=0x7f020050;
        public static final int reward_commercial=0x7f020051;
        public static final int reward_community=0x7f020052;
        public static final int reward_decoration=0x7f020053;
        public static final int reward_demolish=0x7f020054;
        public static final int reward_facilities=0x7f020055;
        public static final int reward_fisherman=0x7f020056;
        public static final int reward_hours_played=0x7f020057;
        public static final int reward_jobs=0x7f020058;
        public static final int reward_locked=0x7f020059;
        public static final int reward_missions=0x7f02005a;
        public static final int reward_money_in_bank=0x7f02005b;
        public static final int reward_piratechest=0x7f02005c;
        public static final int reward_population=0x7f02005d;
        public static final int reward_profit=0x7f02005e;
        public static final int reward_residential=0x7f02005f;
        public static final int reward_roads=0x7f020060;
        public static final int reward_speedup_max=0x7f020061;
        public static final int reward_storage=0x7f020062;
        public static final int reward_total_profit=0x7f020063;
        public static final int reward_trees=0x7f020064;
        public static final int reward_unlock=0x7f020065;
        public static final int reward_upgrade_max=0x7f020066;
        public static final int reward_upgrades=0x7f020067;
        public static final int sale=0x7f020068;
        public static final int settings=0x7f020069;
        public static final int sfx=0x7f02006a;
        public static final int shadow=0x7f02006b;
        public static final int side_icon_back=0x7f02006c;
        public static final int smiley_happy=0x7f02006d;
        public static final int smiley_ok=0x7f02006e;
        public static final int smiley_sad=0x7f02006f;
        public static final int speedup100=0x7f020070;
        public static final int speedup25=0x7f020071;
        public static final int speedup50=0x7f020072;
        public static final int splash=0x7f020073;
        public static final int star=0x7f020074;
        public static final int tab_active=0x7f020075;
        public static final int tab_commercial=0x7f020076;
        public static final int tab_community=0x7f020077;
        public static final int tab_decoration=0x7f020078;
        public static final int tab_empty=0x7f020079;
        public static final int tab_expand=0x7f02007a;
        public static final int tab_gold=0x7f02007b;
        public static final int tab_inactive=0x7f02007c;
        public static final int tab_line=0x7f02007d;
        public static final int tab_residential=0x7f02007e;
        public static final int thumbsup=0x7f02007f;
        public static final int transparent=0x7f020080;
        public static final int twentyfive_percent_off=0x7f020081;
        public static final int twentyfive_percent_off_small=0x7f020082;
        public static final int upgradelabel=0x7f020083;
        public static final int warehouse_empty_space=0x7f020084;
        public static final int welcome=0x7f020085;
        public static final int window_dark=0x7f020086;
        public static final int window_dark2=0x7f020087;
        public static final int window_dark_inner=0x7f020088;
        public static final int window_light=0x7f020089;
        public static final int window_light2=0x7f02008a;
        public static final int xp=0x7f02008b;
        public static final int zoom=0x7f02008c;
    }
    public static final class id {
        public static final int advice=0x7f070014;
        public static final int amount_dollars=0x7f0700b3;
        public static final int amount_gold=0x7f0700b5;
        public static final int amount_xp=0x7f0700b7;
        public static final int background=0x7f070006;
        public static final int building_background=0x7f070000;
        public static final int building_currency_image=0x7f070004;
        public static final int building_currency_value=0x7f070005;
        public static final int building_lock=0x7f070003;
        public static final int building_preview=0x7f070002;
        public static final int building_title=0x7f070001;
        public static final int buildingname=0x7f070016;
        public static final int button=0x7f07006b;
        public static final int button_bank=0x7f070033;
        public static final int button_build=0x7f070050;
        public static final int button_cancel=0x7f07001b;
        public static final int button_demolish=0x7f070052;
        public static final int button_eye=0x7f07004c;
        public static final int button_facebook=0x7f070029;
        public static final int button_facebook_image=0x7f07002a;
        public static final int button_facebook_text=0x7f07002b;
        public static final int button_free_gold=0x7f070040;
        public static final int button_mayor=0x7f070055;
        public static final int button_mirror=0x7f070058;
        public static final int button_music=0x7f0700d0;
        public static final int button_newgame=0x7f0700d3;
        public static final int button_no=0x7f070088;
        public static final int button_ok=0x7f07001a;
        public static final int button_pushnotifications=0x7f0700d2;
        public static final int button_quit_tutorial=0x7f07004f;
        public static final int button_rewards=0x7f070054;
        public static final int button_road=0x7f070051;
        public static final int button_sale=0x7f07003f;
        public static final int button_settings=0x7f07004e;
        public static final int button_sfx=0x7f0700d1;
        public static final int button_show_me=0x7f07006f;
        public static final int button_social=0x7f070056;
        public static final int button_speedup_cash=0x7f070082;
        public static final int button_speedup_gold=0x7f07007f;
        public static final int button_store=0x7f070053;
        public static final int button_tapjoy=0x7f070023;
        public static final int button_tapjoy_image=0x7f070024;
        public static final int button_tapjoy_text=0x7f070025;
        public static final int button_thankyou=0x7f070015;
        public static final int button_twitter=0x7f07002d;
        public static final int button_twitter_image=0x7f07002e;
        public static final int button_twitter_text=0x7f07002f;
        public static final int button_unlock=0x7f07001d;
        public static final int button_upgrades=0x7f07004d;
        public static final int button_yes=0x7f070087;
        public static final int button_zoom=0x7f07004b;
        public static final int buttons=0x7f07007e;
        public static final int buttons1=0x7f070019;
        public static final int buttons2=0x7f07001c;
        public static final int close=0x7f070021;
        public static final int close_buildmenu=0x7f07000e;
        public static final int close_error=0x7f070030;
        public static final int close_message=0x7f07005e;
        public static final int close_objectmenu=0x7f070071;
        public static final int close_purchase_list=0x7f070090;
        public static final int close_purchase_options=0x7f070092;
        public static final int close_rewardlist=0x7f0700ca;
        public static final int close_social=0x7f0700d6;
        public static final int currency_image1=0x7f070067;
        public static final int currency_image2=0x7f070069;
        public static final int currency_value1=0x7f070068;
        public static final int currency_value2=0x7f07006a;
        public static final int details=0x7f070017;
        public static final int dialog_cancel=0x7f070020;
        public static final int dialog_ok=0x7f07001f;
        public static final int dialog_title=0x7f07001e;
        public static final int dollar_image=0x7f070035;
        public static final int dollars=0x7f070036;
        public static final int dollars_progress=0x7f070034;
        public static final int earning=0x7f07005a;
        public static final int errormessage=0x7f070031;
        public static final int facebook=0x7f070028;
        public static final int giftcode_description1=0x7f070026;
        public static final int giftcode_description2=0x7f070027;
        public static final int glsurfaceview=0x7f07005f;
        public static final int gold=0x7f07003a;
        public static final int gold_image=0x7f070039;
        public static final int gold_progress=0x7f070038;
        public static final int grid=0x7f07000f;
        public static final int happiness_image=0x7f070043;
        public static final int happiness_progress=0x7f070042;
        public static final int happiness_value=0x7f070044;
        public static final int header=0x7f070011;
        public static final int help_description=0x7f070057;
        public static final int image=0x7f070013;
        public static final int inner=0x7f070072;
        public static final int isunlocked=0x7f07005b;
        public static final int item_name=0x7f07005d;
        public static final int item_preview=0x7f07005c;
        public static final int items=0x7f0700cb;
        public static final int job_image=0x7f070049;
        public static final int jobs_progress=0x7f070048;
        public static final int jobs_value=0x7f07004a;
        public static final int level=0x7f070059;
        public static final int loadingscreen=0x7f070060;
        public static final int lock=0x7f070018;
        public static final int message=0x7f070066;
        public static final int name=0x7f070070;
        public static final int new_buildings_close=0x7f07006d;
        public static final int new_buildings_grid=0x7f07006e;
        public static final int new_buildings_title=0x7f07006c;
        public static final int offerwall_image=0x7f070085;
        public static final int offerwall_text=0x7f070086;
        public static final int option1=0x7f070076;
        public static final int option2=0x7f070077;
        public static final int option3=0x7f070078;
        public static final int option4=0x7f070079;
        public static final int options=0x7f070075;
        public static final int pop_image=0x7f070046;
        public static final int population_progress=0x7f070045;
        public static final int population_value=0x7f070047;
        public static final int preview=0x7f070073;
        public static final int progress_layout=0x7f0700bb;
        public static final int progressbar=0x7f070062;
        public static final int properties=0x7f070074;
        public static final int purchase_item_amount=0x7f070089;
        public static final int purchase_item_extra=0x7f07008b;
        public static final int purchase_item_for=0x7f07008c;
        public static final int purchase_item_image=0x7f07008a;
        public static final int purchase_item_money=0x7f07008d;
        public static final int purchase_item_old_amount=0x7f07008e;
        public static final int purchase_list_items=0x7f070091;
        public static final int purchase_list_title=0x7f07008f;
        public static final int purchase_option_dollars=0x7f070093;
        public static final int purchase_option_dollars_image=0x7f070094;
        public static final int purchase_option_dollars_text=0x7f070095;
        public static final int purchase_option_gold=0x7f070096;
        public static final int purchase_option_gold_image=0x7f070097;
        public static final int purchase_option_gold_text=0x7f070098;
        public static final int quest_image=0x7f070099;
        public static final int quests=0x7f070037;
        public static final int redeem_code_button=0x7f0700dc;
        public static final int redeem_code_description=0x7f0700d9;
        public static final int redeem_code_footer1=0x7f0700dd;
        public static final int redeem_code_footer2=0x7f0700de;
        public static final int redeem_code_input=0x7f0700db;
        public static final int register_cancel=0x7f0700aa;
        public static final int register_dateofbirth_title=0x7f0700a0;
        public static final int register_dateofbirth_value_dd=0x7f0700a3;
        public static final int register_dateofbirth_value_mm=0x7f0700a2;
        public static final int register_dateofbirth_value_yyyy=0x7f0700a1;
        public static final int register_emailaddress_title=0x7f07009e;
        public static final int register_emailaddress_value=0x7f07009f;
        public static final int register_form=0x7f07009b;
        public static final int register_gender_title=0x7f0700a4;
        public static final int register_gender_value_female=0x7f0700a7;
        public static final int register_gender_value_female_title=0x7f0700a8;
        public static final int register_gender_value_male=0x7f0700a5;
        public static final int register_gender_value_male_title=0x7f0700a6;
        public static final int register_ok=0x7f0700a9;
        public static final int register_title=0x7f07009a;
        public static final int register_username_title=0x7f07009c;
        public static final int register_username_value=0x7f07009d;
        public static final int rel1=0x7f070012;
        public static final int rel2=0x7f0700da;
        public static final int reward_close=0x7f0700b8;
        public static final int reward_details=0x7f0700b1;
        public static final int reward_dollars_image=0x7f0700b2;
        public static final int reward_gold_image=0x7f0700b4;
        public static final int reward_image=0x7f0700ad;
        public static final int reward_inner=0x7f0700ab;
        public static final int reward_item_amount_dollars=0x7f0700be;
        public static final int reward_item_amount_gold=0x7f0700c0;
        public static final int reward_item_amount_xp=0x7f0700c2;
        public static final int reward_item_dollars_image=0x7f0700bd;
        public static final int reward_item_gold_image=0x7f0700bf;
        public static final int reward_item_image=0x7f0700b9;
        public static final int reward_item_title=0x7f0700ba;
        public static final int reward_item_xp_image=0x7f0700c1;
        public static final int reward_progress=0x7f0700bc;
        public static final int reward_progress_text=0x7f0700cc;
        public static final int reward_progress_value=0x7f0700cd;
        public static final int reward_receive_text=0x7f0700ce;
        public static final int reward_received=0x7f0700af;
        public static final int reward_ribbon=0x7f0700ae;
        public static final int reward_title=0x7f0700ac;
        public static final int reward_unlocked=0x7f0700b0;
        public static final int reward_xp_image=0x7f0700b6;
        public static final int rewardlist_title=0x7f0700c9;
        public static final int ribbon1_image=0x7f0700c3;
        public static final int ribbon2_image=0x7f0700c4;
        public static final int ribbon3_image=0x7f0700c5;
        public static final int ribbon4_image=0x7f0700c6;
        public static final int ribbon5_image=0x7f0700c7;
        public static final int ribbon6_image=0x7f0700c8;
        public static final int sale_timeleft=0x7f070041;
        public static final int settings_title=0x7f0700cf;
        public static final int settings_version=0x7f0700d4;
        public static final int social_title=0x7f0700d5;
        public static final int speedup_cash_image=0x7f070084;
        public static final int speedup_cash_text=0x7f070083;
        public static final int speedup_gold_image=0x7f070081;
        public static final int speedup_gold_text=0x7f070080;
        public static final int splash_image=0x7f070061;
        public static final int star_image=0x7f07003c;
        public static final int tab1=0x7f070008;
        public static final int tab2=0x7f070009;
        public static final int tab3=0x7f07000a;
        public static final int tab4=0x7f07000b;
        public static final int tab5=0x7f07000c;
        public static final int tab6=0x7f07000d;
        public static final int tab_empty=0x7f070010;
        public static final int tabs=0x7f070007;
        public static final int tapjoy=0x7f070022;
        public static final int text=0x7f070032;
        public static final int text1=0x7f070063;
        public static final int text2=0x7f070064;
        public static final int text_option1=0x7f07007b;
        public static final int text_option2=0x7f07007a;
        public static final int text_option3=0x7f07007c;
        public static final int text_option4=0x7f07007d;
        public static final int title=0x7f070065;
        public static final int tutorial_button=0x7f0700e2;
        public static final int tutorial_header=0x7f0700df;
        public static final int tutorial_icon=0x7f0700e0;
        public static final int tutorial_message=0x7f0700e1;
        public static final int twitter=0x7f07002c;
        public static final int warehouse_close=0x7f0700e4;
        public static final int warehouse_grid=0x7f0700e5;
        public static final int warehouse_title=0x7f0700e3;
        public static final int webview_content=0x7f0700e8;
        public static final int webview_header=0x7f0700e6;
        public static final int webview_loading=0x7f0700e9;
        public static final int webview_title=0x7f0700e7;
        public static final int xp_level=0x7f07003d;
        public static final int xp_progress=0x7f07003b;
        public static final int xp_value=0x7f07003e;
        public static final int your_friend_code_text=0x7f0700d7;
        public static final int your_friend_code_value=0x7f0700d8;
    }
    public static final class layout {
        public static final int building=0x7f030000;
        public static final int building_without_cost=0x7f030001;
        public static final int buildmenu=0x7f030002;
        public static final int cityadvisor=0x7f030003;
        public static final int constructionoption=0x7f030004;
        public static final int dialog=0x7f030005;
        public static final int earn_gold=0x7f030006;
        public static final int errormessage=0x7f030007;
        public static final int go_to_bank=0x7f030008;
        public static final int hud=0x7f030009;
        public static final int levelup=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int mission=0x7f03000c;
        public static final int money_received=0x7f03000d;
        public static final int new_buildings=0x7f03000e;
        public static final int objectmenu=0x7f03000f;
        public static final int offerwall_dialog=0x7f030010;
        public static final int offerwalls=0x7f030011;
        public static final int purchase_item=0x7f030012;
        public static final int purchase_item_sale=0x7f030013;
        public static final int purchase_list=0x7f030014;
        public static final int purchase_options=0x7f030015;
        public static final int quest=0x7f030016;
        public static final int rate_game=0x7f030017;
        public static final int register=0x7f030018;
        public static final int reward=0x7f030019;
        public static final int reward_item=0x7f03001a;
        public static final int reward_list=0x7f03001b;
        public static final int reward_progress=0x7f03001c;
        public static final int sale_notification=0x7f03001d;
        public static final int settings=0x7f03001e;
        public static final int social=0x7f03001f;
        public static final int special_notification=0x7f030020;
        public static final int tutorial=0x7f030021;
        public static final int update_notification=0x7f030022;
        public static final int warehouse=0x7f030023;
        public static final int webview=0x7f030024;
    }
    public static final class raw {
        public static final int bouwplaats=0x7f040000;
        public static final int bulldozer=0x7f040001;
        public static final int kassa=0x7f040002;
        public static final int klappen=0x7f040003;
        public static final int knop=0x7f040004;
        public static final int music=0x7f040005;
        public static final int toeterauto=0x7f040006;
        public static final int toverfee=0x7f040007;
    }
    public static final class string {
        /** Canceled 
         */
        public static final int android_test_canceled=0x7f06001c;
        /** Test purchase item 
         Item unavailable 
         */
        public static final int android_test_item_unavailable=0x7f06001e;
        /** Purchased 
         */
        public static final int android_test_purchased=0x7f06001d;
        /** Refunded 
         */
        public static final int android_test_refunded=0x7f06001f;
        /** Name of the application 
         */
        public static final int app_name=0x7f06000a;
        /** Text for the crashtoast 
         */
        public static final int crash_toast_text=0x7f06000b;
        /** Text for the billing not supported dialog 
         */
        public static final int billing_not_supported_message=0x7f06000d;
        /** Text for the billing not supported dialog 
         */
        public static final int billing_not_supported_title=0x7f06000c;
        /** Text for the cannot connect dialog
         */
        public static final int cannot_connect_message=0x7f06000f;
        /**  Text for the cannot connect dialog 
         */
        public static final int cannot_connect_title=0x7f06000e;
        /** Display text for "Buy" button 
         */
        public static final int buy=0x7f060013;
        /** Display text for developer payload (an advanced feature) 
         */
        public static final int edit_payload=0x7f060015;
        /** Button in payload edit dialog 
         */
        public static final int edit_payload_accept=0x7f060017;
        /** Clear payload text button 
         */
        public static final int edit_payload_clear=0x7f060018;
        /** Title for developer payload input dialog 
         */
        public static final int edit_payload_title=0x7f060016;
        /** Header text for available items for sale 
         */
        public static final int items_for_sale=0x7f060019;
        /** Header text for owned items 
         */
        public static final int items_you_own=0x7f06001a;
        /** URL string for billing help link 
         */
        public static final int help_url=0x7f060012;
        public static final int learn_more=0x7f060011;
        /** Unavailable Network
           Cancel Button Text.
         */
        public static final int pc_rewards_display_reward_error_dialog_cancel_button=0x7f060009;
        /** Unavailable Network
           Message.
         */
        public static final int pc_rewards_display_reward_error_dialog_message=0x7f060007;
        /** Unavailable Network
           Retry Button Text.
         */
        public static final int pc_rewards_display_reward_error_dialog_retry_button=0x7f060008;
        /** Unavailable Network
           Title.
         */
        public static final int pc_rewards_display_reward_error_dialog_title=0x7f060006;
        /** Notification Text.
         */
        public static final int pc_rewards_display_reward_loading=0x7f060005;
        /** Unavailable Network
           Cancel Button Text.
         */
        public static final int pc_rewards_shop_error_dialog_cancel_button=0x7f060004;
        /** Unavailable Network
           Message.
         */
        public static final int pc_rewards_shop_error_dialog_message=0x7f060002;
        /** Unavailable Network
           Retry Button Text.
         */
        public static final int pc_rewards_shop_error_dialog_retry_button=0x7f060003;
        /** Unavailable Network
           Title.
         */
        public static final int pc_rewards_shop_error_dialog_title=0x7f060001;
        /** Notification Text.
         */
        public static final int pc_rewards_shop_loading=0x7f060000;
        /** Header for saved transactions 
         */
        public static final int recent_transactions=0x7f06001b;
        /** Text for the progress dialog while restoring transactions 
         */
        public static final int restoring_transactions=0x7f060010;
        /** Title for purchase choice 
         */
        public static final int select_item=0x7f060014;
    }
    public static final class styleable {
        /** Attributes that can be used with a Button.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col><col></colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Button_buttonColor com.pelrarix.cityisland:buttonColor}</code></td><td></td></tr>
           </table>
           @see #Button_buttonColor
         */
        public static final int[] Button = {
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#buttonColor}
          attribute's value can be found in the {@link #Button} array.

          @attr name com.pelrarix.cityisland:buttonColor
        */
        public static final int Button_buttonColor = 0;
        /** Attributes that can be used with a RoundProgress.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col><col></colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundProgress_progress com.pelrarix.cityisland:progress}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgress_max com.pelrarix.cityisland:max}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgress_progressbar com.pelrarix.cityisland:progressbar}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgress_back com.pelrarix.cityisland:back}</code></td><td></td></tr>
           </table>
           @see #RoundProgress_progress
           @see #RoundProgress_max
           @see #RoundProgress_progressbar
           @see #RoundProgress_back
         */
        public static final int[] RoundProgress = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#back}
          attribute's value can be found in the {@link #RoundProgress} array.

          @attr name com.pelrarix.cityisland:back
        */
        public static final int RoundProgress_back = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#max}
          attribute's value can be found in the {@link #RoundProgress} array.

          @attr name com.pelrarix.cityisland:max
        */
        public static final int RoundProgress_max = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#progressbar}
          attribute's value can be found in the {@link #RoundProgress} array.

          @attr name com.pelrarix.cityisland:progressbar
        */
        public static final int RoundProgress_progressbar = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#progress}
          attribute's value can be found in the {@link #RoundProgress} array.

          @attr name com.pelrarix.cityisland:progress
        */
        public static final int RoundProgress_progress = 0;
        /** Attributes that can be used with a TextStrokeView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col><col></colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TextStrokeView_textStroke com.pelrarix.cityisland:textStroke}</code></td><td></td></tr>
           <tr><td><code>{@link #TextStrokeView_textStrokeWidth com.pelrarix.cityisland:textStrokeWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #TextStrokeView_textStrokeColor com.pelrarix.cityisland:textStrokeColor}</code></td><td></td></tr>
           </table>
           @see #TextStrokeView_textStroke
           @see #TextStrokeView_textStrokeWidth
           @see #TextStrokeView_textStrokeColor
         */
        public static final int[] TextStrokeView = {
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#textStroke}
          attribute's value can be found in the {@link #TextStrokeView} array.

          @attr name com.pelrarix.cityisland:textStroke
        */
        public static final int TextStrokeView_textStroke = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#textStrokeColor}
          attribute's value can be found in the {@link #TextStrokeView} array.

          @attr name com.pelrarix.cityisland:textStrokeColor
        */
        public static final int TextStrokeView_textStrokeColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelrarix.cityisland.R.attr#textStrokeWidth}
          attribute's value can be found in the {@link #TextStrokeView} array.

          @attr name com.pelrarix.cityisland:textStrokeWidth
        */
        public static final int TextStrokeView_textStrokeWidth = 1;
    }
}
