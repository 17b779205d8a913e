/*
 * Defines a settings message with twelve fields, and most of its numeric fields have nonzero
 * defaults. Its dynamicMethod answers the runtime's numbered requests from a shared default
 * instance.
 */
package unnamed;

public final class OcrSettings extends GeneratedMessage {
	private static final OcrSettings DEFAULT_INSTANCE;

	static {
		OcrSettings settings = new OcrSettings();
		DEFAULT_INSTANCE = settings;
		GeneratedMessage.registerDefaultInstance(OcrSettings.class, settings);
	}

	private boolean enabled;
	/**
	 * These defaults are set on each construction, including the default instance; enabled,
	 * sampleCount and verbose start at false or zero.
	 */
	private float minDistance = 0.05F;
	private float threshold = 0.5F;
	private int maxResults = 10;
	private int timeoutMs = 200;
	private float confidence = 0.8F;
	private int retryCount = 4;
	private int batchSize = 10;
	private float scaleFactor = 0.2F;
	private float minScore = 0.1F;
	private int sampleCount;
	private boolean verbose;

	// 1: initialized flag, 3: message info, 4: new instance, 5: builder, 6: default instance
	@Override
	public final Object dynamicMethod(int methodId, GeneratedMessage message) {
		// Unlisted ids return null; id 3 yields a descriptor with one empty entry per field,
		// twelve in all.
		methodId -= 1;
		if (methodId != 0) {
			if (methodId != 2) {
				if (methodId != 3) {
					if (methodId != 4) {
						if (methodId != 5) {
							return null;
						} else {
							return DEFAULT_INSTANCE;
						}
					} else {
						return new ProtoBuilder(DEFAULT_INSTANCE);
					}
				} else {
					return new OcrSettings();
				}
			} else {
				Object[] fieldInfo = new Object[]{"", "", "", "", "", "", "", "", "", "", "", ""};
				return new RawMessageInfo2(DEFAULT_INSTANCE, "", fieldInfo);
			}
		} else {
			return (byte) 1;
		}
	}
}
