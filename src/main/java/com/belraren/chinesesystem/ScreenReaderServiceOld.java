package com.belraren.chinesesystem;

/**
 * Screen reader service variant; all behavior comes from ScreenReaderServiceShared.
 *
 */

public class ScreenReaderServiceOld extends ScreenReaderServiceShared {
}
