package unnamed;

/**
 * Type of the engine struct that plecoengineJNI's aaa..aar, ww..yz natives take beside its pointer. No app code calls
 * those natives, so the class has no members.
 */
public final class SettingsBlock {
}
