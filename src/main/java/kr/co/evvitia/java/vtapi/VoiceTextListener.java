/*
 * Single listener type combining the plain, word-info and mark-info callbacks that VoiceText
 * requires.
 */
package kr.co.evvitia.java.vtapi;

public interface VoiceTextListener extends VoiceTextExtendListener, VoiceTextBufferListener {
}
