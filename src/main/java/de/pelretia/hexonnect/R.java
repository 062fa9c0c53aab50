package de.pelretia.hexonnect;

public final class R {
    public static final class attr {
    }
    public static final class array {
        public static final int shapeNames=0x7f060001;
        public static final int sizeNames=0x7f060000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int fg=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int colorsSeeker=0x7f070018;
        public static final int colorsText=0x7f070017;
        public static final int connectionsSeeker=0x7f070012;
        public static final int connectionsText=0x7f070011;
        public static final int create=0x7f07001c;
        public static final int difficulty=0x7f07001b;
        public static final int fixedSeeker=0x7f070014;
        public static final int fixedText=0x7f070013;
        public static final int levelDesc=0x7f070002;
        public static final int levelNum=0x7f070001;
        public static final int linearLayout1=0x7f070000;
        public static final int longccw=0x7f070025;
        public static final int longlock=0x7f070026;
        public static final int magicSeeker=0x7f070016;
        public static final int magicText=0x7f070015;
        public static final int multidrag=0x7f070028;
        public static final int multizoom=0x7f070029;
        public static final int musicSeeker=0x7f070020;
        public static final int musicText=0x7f07001f;
        public static final int predSizeSeeker=0x7f070006;
        public static final int predSizeText=0x7f070005;
        public static final int predifinedList=0x7f070007;
        public static final int radioGroup1=0x7f070009;
        public static final int radioGroup2=0x7f070024;
        public static final int radioGroup3=0x7f070027;
        public static final int rotate=0x7f07000b;
        public static final int rotateAndShuffle=0x7f07000c;
        public static final int rotateAuto=0x7f070023;
        public static final int rotateSingle=0x7f070022;
        public static final int rotationText=0x7f070021;
        public static final int shapeSeeker=0x7f07000e;
        public static final int shapeText=0x7f07000d;
        public static final int shuffle=0x7f07000a;
        public static final int sizeSeeker=0x7f070010;
        public static final int sizeText=0x7f07000f;
        public static final int soundsSeeker=0x7f07001e;
        public static final int soundsText=0x7f07001d;
        public static final int tab1=0x7f070004;
        public static final int tab2=0x7f070008;
        public static final int tabhost=0x7f070003;
        public static final int typesSeeker=0x7f07001a;
        public static final int typesText=0x7f070019;
    }
    public static final class layout {
        public static final int config_list_item=0x7f030000;
        public static final int generate=0x7f030001;
        public static final int options=0x7f030002;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int hit=0x7f040001;
        public static final int music=0x7f040002;
        public static final int pop=0x7f040003;
        public static final int swosh=0x7f040004;
        public static final int upgrade=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
