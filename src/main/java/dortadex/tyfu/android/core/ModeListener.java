/*
 * A single argument-free callback, onSwithModle, for classes told of a mode switch.
 */
package dortadex.tyfu.android.core;

/**
 * 模式切换接口
 * 
 */
public interface ModeListener {
    void onSwithModle();
}
