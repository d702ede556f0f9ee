package com.talvelix.flashlightadvance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ambiance_item=0x7f020000;
        public static final int black=0x7f020001;
        public static final int brightness=0x7f020002;
        public static final int christmastreelights_icon=0x7f020003;
        public static final int exit=0x7f020004;
        public static final int fireplace=0x7f020005;
        public static final int fireplace_icon=0x7f020006;
        public static final int flash=0x7f020007;
        public static final int focused=0x7f020013;
        public static final int ic_launcher=0x7f020008;
        public static final int morse=0x7f020009;
        public static final int notes2color_item=0x7f02000a;
        public static final int picker=0x7f02000b;
        public static final int policelights_icon=0x7f02000c;
        public static final int scene=0x7f02000d;
        public static final int screentoggle_off=0x7f02000e;
        public static final int screentoggle_on=0x7f02000f;
        public static final int selected=0x7f020014;
        public static final int strobe=0x7f020010;
        public static final int title_line=0x7f020011;
        public static final int white=0x7f020012;
    }
    public static final class id {
        public static final int Linearlayout=0x7f050000;
        public static final int adView=0x7f050001;
        public static final int back=0x7f05001e;
        public static final int brightnessSeekBar=0x7f050005;
        public static final int butttonslayout=0x7f050014;
        public static final int colorPickerButton=0x7f050019;
        public static final int drawview=0x7f050003;
        public static final int exitButton=0x7f05001c;
        public static final int exitNo=0x7f050011;
        public static final int exitYes=0x7f050012;
        public static final int fireplaceview=0x7f050013;
        public static final int flashButton=0x7f05001b;
        public static final int initialBrightness=0x7f050008;
        public static final int linearLayout1=0x7f050004;
        public static final int linearLayout12=0x7f05000f;
        public static final int linearLayout2=0x7f050006;
        public static final int linearLayout3=0x7f050026;
        public static final int linearLayout4=0x7f050028;
        public static final int linearLayout5=0x7f05000a;
        public static final int linearLayout7=0x7f05000c;
        public static final int linearLayout8=0x7f050010;
        public static final int morseCodeButton=0x7f050015;
        public static final int morsecodemessage=0x7f05001d;
        public static final int policelightsview=0x7f050022;
        public static final int relativelayout=0x7f050002;
        public static final int save=0x7f050009;
        public static final int sceneButton=0x7f05001a;
        public static final int sceneItemImage=0x7f050025;
        public static final int sceneItemName=0x7f050024;
        public static final int sceneListView=0x7f050023;
        public static final int screenBrightnessButton=0x7f050017;
        public static final int screenToggleButton=0x7f050016;
        public static final int slideShowSeekBar=0x7f05000b;
        public static final int slideShowStart=0x7f05000e;
        public static final int slideShowStop=0x7f05000d;
        public static final int sosbutton=0x7f05001f;
        public static final int start=0x7f050020;
        public static final int startStrobe=0x7f05002a;
        public static final int stopStrobe=0x7f050029;
        public static final int strobeButton=0x7f050018;
        public static final int strobeSeekBar=0x7f050027;
        public static final int textView1=0x7f050021;
        public static final int undo=0x7f050007;
    }
    public static final class layout {
        public static final int ambiance=0x7f030000;
        public static final int brightnessdialog=0x7f030001;
        public static final int christmaslights=0x7f030002;
        public static final int colorslideshowdialog=0x7f030003;
        public static final int exitdialog=0x7f030004;
        public static final int fireplace=0x7f030005;
        public static final int listselector=0x7f030006;
        public static final int main=0x7f030007;
        public static final int morsecodedialog=0x7f030008;
        public static final int noiseleveldialog=0x7f030009;
        public static final int policelights=0x7f03000a;
        public static final int scenedialog=0x7f03000b;
        public static final int scenedialogelement=0x7f03000c;
        public static final int strobedialog=0x7f03000d;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
