// Stand-in for the Wintone ID-card OCR SDK's recognition result (named l by the app): a field
// names, b values, e, f and h return codes (0 is success), g the count of fields read.
package wintone.idcard.android;

public class l {
    public String[] a;
    public String[] b;
    public int e;
    public int f;
    public int g;
    public int h;
}
