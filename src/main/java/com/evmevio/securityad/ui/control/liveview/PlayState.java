/*
 * Lifecycle states of a play item; the toolbar listeners act only on PLAYING, and items start
 * IDLE.
 */
package com.evmevio.securityad.ui.control.liveview;

public enum PlayState
{
    /** 请求播放 */
    REQUEST_PLAYING,
    
    /** 播放状态 */
    PLAYING,
    
    /** 请求停止播放 */
    REQUEST_STOPING,
    
    /** 播放失败状态 */
    PLAY_FAIL,
    
    /** 播放项没有任何操作状态（即空闲状态） */
    IDLE,
    
    PAUSE;
}
