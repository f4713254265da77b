// Stand-in for the Wintone ID-card OCR SDK's native image engine. The engine is not rebuilt:
// it takes the region of interest it is given and finds no card edge, no sharp card and no
// MRZ in any frame (each check answers 0).
package wintone.idcard.android;

public class IDCardAPI {
    public void SetROI(int left, int top, int right, int bottom) {
    }

    /** 1 when a card's edges are found (and written to border as left, top, right, bottom). */
    public int ConfirmSideLine(byte[] frame, int width, int height, int[] border) {
        return 0;
    }

    /** 1 when the frame is sharp enough to read. */
    public int CheckPicIsClear(byte[] frame, int width, int height) {
        return 0;
    }

    /** 1, 2 or 3 when an MRZ of that kind is found in the window. */
    public int GetAcquireMRZSignalEx(byte[] frame, int width, int height, int left, int right, int top,
            int bottom, int flags) {
        return 0;
    }
}
