package app.resids;

// String resource ids, each named after its hex value.
public final class StringResIds {
    /**
     * Each name repeats its value in hex: 0x7f11000a is 2131820554.
     */
    public static final int string_7f11000a = 2131820554;
    
    public static final int string_7f1102b7 = 2131821239;
    
    public static final int string_7f1102c3 = 2131821251;
    
    public static final int string_7f1102c4 = 2131821252;
}
