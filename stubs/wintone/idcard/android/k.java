// Stand-in for the Wintone ID-card OCR SDK's recognition request (named k by the app): the
// fields the app sets, r being the developer code and z the camera frame.
package wintone.idcard.android;

public class k {
    public int b;
    public int c;
    public String d;
    public boolean e;
    public String f;
    public String g;
    public boolean h;
    public String i;
    public String j;
    public boolean k;
    public String l;
    public String p;
    public String r;
    public int t;
    public boolean w;
    public byte[] z;
    public int A;
    public int B;
    public int C;
    public int D;
    public int E;
    public int F;
    public int G;
    public int H;
    public int I;
    public boolean J;
}
