/*
 * Static holder shared across the app: fixed colour palettes, five-entry layer style tables and a
 * font resource list, plus mutable fields that screens write and read to pass state such as the
 * chosen typeface, text stickers, the final bitmap and the text entered in CustomDialogClass.
 * Every field is static, so values last as long as the process and any class can change them;
 * nothing here synchronises access. Fields without an initializer start as null (or 0), so readers
 * need them to have been set first.
 */
package com.evtalio.textonphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;

import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;

public class Constant {
    public static Context context;

    public static Bitmap FinalBitmap;
    public static Uri IMAGE;
    /**
     * Palette of ARGB ints. Entry 0 is 16777215 = 0x00FFFFFF, which is white with alpha 0 and so
     * fully transparent.
     */
    public static final int[] COLORS = {16777215, Color.BLACK,Color.WHITE,-10215914,-5688794,-2520960,-11918502,-8569704,-2968354,-15383712,-14388829,-5649181,-15443406,-14509740,-8532320,-8559096,-2839539,-399457,-9556992,-4568576,-1197159,-14997967,-13746093,-5327169,Color.BLACK,Color.BLUE,Color.GREEN,Color.RED,Color.YELLOW,Color.CYAN,Color.MAGENTA,-12566464,-8355712,-8355585,-8323200,-32640,-128,-8323073,-32513,Color.WHITE,-1499549,-769226,-43230,-26624,-16121,-5317,-3285959,-7617718,-11751600,-16738680,-16728876,-16537100,-14575885,-12627531,-10011977,-6543440,-5434281,-3790808,-2604267,-1086464,-28928,-415707,-6382300,-11171025,-13730510,-16750244,-16743537,-16615491,-15374912,-14142061,-12245088,-9823334,Color.BLACK,-16777088,-16744448,-8388608,-8388480,-8355840,-16744320,-8355712,-12566464,Color.BLUE,Color.GREEN,Color.RED,Color.MAGENTA,Color.YELLOW,Color.CYAN};
    /**
     * Same colours as COLORS without its transparent first entry, so COLORSTEXT[i] equals COLORS[i
     * + 1]. Values repeat (Color.BLACK appears three times), so a slot is identified by its index,
     * not its colour.
     */
    public static final int[] COLORSTEXT = {Color.BLACK,Color.WHITE,-10215914,-5688794,-2520960,-11918502,-8569704,-2968354,-15383712,-14388829,-5649181,-15443406,-14509740,-8532320,-8559096,-2839539,-399457,-9556992,-4568576,-1197159,-14997967,-13746093,-5327169,Color.BLACK,Color.BLUE,Color.GREEN,Color.RED,Color.YELLOW,Color.CYAN,Color.MAGENTA,-12566464,-8355712,-8355585,-8323200,-32640,-128,-8323073,-32513,Color.WHITE,-1499549,-769226,-43230,-26624,-16121,-5317,-3285959,-7617718,-11751600,-16738680,-16728876,-16537100,-14575885,-12627531,-10011977,-6543440,-5434281,-3790808,-2604267,-1086464,-28928,-415707,-6382300,-11171025,-13730510,-16750244,-16743537,-16615491,-15374912,-14142061,-12245088,-9823334,Color.BLACK,-16777088,-16744448,-8388608,-8388480,-8355840,-16744320,-8355712,-12566464,Color.BLUE,Color.GREEN,Color.RED,Color.MAGENTA,Color.YELLOW,Color.CYAN};
    /**
     * Colour strings in Color.parseColor form: "#90000000" is black with alpha 0x90 = 144 of 255,
     * about 56% opaque, and "#00FFFFFF" has alpha 0, fully transparent. LAYER, STOCK, Round and
     * BGLayer each hold five entries, so an index from 0 to 4 is valid in all of them.
     */
    public static final String[] LAYER = {"#00FFFFFF","#90000000","#90000000", "#90000000", "#90000000"};
    /**
     * Mixes eight-digit #AARRGGBB entries with six-digit #RRGGBB ones; the six-digit "#000000" is
     * read as opaque black.
     */
    public static final String[] STOCK = {"#00FFFFFF","#00FFFFFF","#000000","#00FFFFFF","#000000"};
    /**
     * Flags kept as the strings "0" and "1", so readers must compare or parse text rather than
     * test a number.
     */
    public static final String[] Round = {"0","0","0", "1", "1"};
    /**
     * Index 0 is the drawable named sticker_transparent_background, matching the fully transparent
     * entry 0 of LAYER and STOCK.
     */
    public static final int[] BGLayer = {R.drawable.sticker_transparent_background,R.drawable.asset_1,R.drawable.asset_9, R.drawable.asset_10, R.drawable.asset_21};

    /**
     * Font resource ids from res/font; a font is chosen by its position here, so inserting or
     * reordering entries shifts every later index and any stored index would then select a
     * different typeface.
     */
    public static final int[] fonts = {R.font.na6,
            R.font.na1,
            R.font.na,
            R.font.android_insomnia_regular,
            R.font.black_jack,
            R.font.bodega_script,
            R.font.bunga_melati_putih,
            R.font.cookiemonster,
            R.font.coventrygardennf,
            R.font.dancingscript_regular,
            R.font.fiddumsfamily,
            R.font.font2,
            R.font.font5,
            R.font.font7,
            R.font.font11,
            R.font.font20,
            R.font.font22,
            R.font.font24,
            R.font.font103,
            R.font.font214,
            R.font.g,
            R.font.h3,
            R.font.h12,
            R.font.h16,
            R.font.h17,
            R.font.h18,
            R.font.h20,
            R.font.h21,
            R.font.coiny,
            R.font.filxgirl,
            R.font.a22,
            R.font.a23,
            R.font.a24,
            R.font.a25,
            R.font.a26,
            R.font.a27,
            R.font.a28,
            R.font.a29,
            R.font.a30,
            R.font.a31,
            R.font.a32,
            R.font.a33,
            R.font.a34,
            R.font.a35,
            R.font.a36,
            R.font.a37,
            R.font.a38,
            R.font.a39,
            R.font.a40,
            R.font.a41,
            R.font.a42,
            R.font.a43,
            R.font.a44,
            R.font.a45,
            R.font.a46,
            R.font.a47,
            R.font.a48,
            R.font.a49,
            R.font.a50,
            R.font.a51,
            R.font.a52,
            R.font.a53,
            R.font.a54,
            R.font.a55,
            R.font.a56,
            R.font.a57,
            R.font.a58,
            R.font.a59,
            R.font.a60,
            R.font.a61,
            R.font.a62,
            R.font.a63,
            R.font.a64,
            R.font.a65,
            R.font.a66,
            R.font.a67,
            R.font.a68,
            R.font.a69,
            R.font.a70,
            R.font.a71,
            R.font.a72,
            R.font.a73,
            R.font.a74,
            R.font.a75,
            R.font.a76,
            R.font.a77,
            R.font.a78,
            R.font.a79,
            R.font.a80,
            R.font.a81,
            R.font.a82,
            R.font.a83,
            R.font.a84,
            R.font.a85,
            R.font.a86,
            R.font.a87,
            R.font.a88,
            R.font.a89,
            R.font.a90,
            R.font.a91,
            R.font.a92,
            R.font.a93,
            R.font.a94,
            R.font.a95,
            R.font.a96,
            R.font.a97,
            R.font.a98,
            R.font.a99,
            R.font.a100,
            R.font.a101,
            R.font.a102,
            R.font.a103,
            R.font.a104,
            R.font.a105,
            R.font.a106,
            R.font.a107,
            R.font.a108,
            R.font.a109,
            R.font.a110,
            R.font.a111,
            R.font.a112,
            R.font.a113,
    };


    public static Typeface pickedTypeface;
    public static TextSticker randomestickers;
    public static ArrayList<TextSticker> stickerstextdefolt;
    public static ArrayList<Float> stickerstextdefoltangle;
    /**
     * Starts as the empty string; CustomDialogClass only ever stores non-empty text here.
     */
    public static String TextSelected = "";
    public static String Scroptype;
    public static int[] stickerdtable;
    /**
     * Defaults to 0, the first entry of the five-entry layer tables above.
     */
    public static int BgLayer = 0;

}
