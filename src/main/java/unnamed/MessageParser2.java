/*
 * Parses messages of the prototype's type from a stream: parse wraps the stream in an InputReader,
 * creates a fresh instance from the prototype, merges into it through the schema SchemaRegistry
 * holds for that class, makes it immutable and checks the final tag. Failures are funnelled into
 * InvalidMessageException, with MissingFieldsException routed through ParseFailure.raise.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link MessageParser} that reads {@link GeneratedMessageBase} messages from a stream.
 */
public final class MessageParser2 implements MessageParser {
    public static final ExtensionLookup EXTENSION_REGISTRY = ExtensionLookup.EMPTY;

    public final GeneratedMessageBase prototype;

    public MessageParser2(GeneratedMessageBase defaultInstance) {
        this.prototype = defaultInstance;
    }

    public static final void checkMessageInitialized(
            GeneratedMessageBase message) {
        // A null message passes; isInitialized is asked with true and only a false answer raises.
        if (message != null && !GeneratedMessageBase.isInitialized(message, true)) {
            ParseFailure.raise(new MissingFieldsException()
                    .getMessage());
        }
    }

    public final GeneratedMessageBase parse(InputStream in, ExtensionLookup extensionRegistry)
            throws InvalidMessageException {
        InputReader codedInput;
        // A null stream is read as an empty byte array.
        if (in == null) {
            byte[] buf = ByteConstants.EMPTY_BYTES;
            int off = 0;
            codedInput = InputReader.forArray(off, buf);
        } else {
            codedInput = new StreamInputReader(in);
        }
        GeneratedMessageBase message = this.prototype.createInstance();
        try {
            MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
            InputAdapter adapter = codedInput.adapter;
            // Reuses the adapter the reader already holds, creating one only when none is set.
            schema.mergeFrom(message, adapter == null ? new InputAdapter(codedInput) : adapter, extensionRegistry);
            // Freezing comes after merging so the instance is fully populated before it is made
            // immutable.
            schema.makeImmutable(message);
        } catch (InvalidMessageException e) {
            // Exceptions flagged needsWrapping are rethrown inside a new one that keeps the
            // original as cause.
            if (e.needsWrapping) {
                throw new InvalidMessageException(e.getMessage(), e);
            }
            throw e;
        } catch (MissingFieldsException e) {
            ParseFailure.raise(e.getMessage());
            // Reached only if ParseFailure.raise returns normally.
            return null;
        } catch (IOException e) {
            // An InvalidMessageException carried as the cause is rethrown directly rather than
            // wrapped again.
            if (e.getCause() instanceof InvalidMessageException) {
                throw (InvalidMessageException) e.getCause();
            }
            throw new InvalidMessageException(e.getMessage(), e);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidMessageException) {
                throw (InvalidMessageException) e.getCause();
            }
            throw e;
        }
        // Runs outside the try, so whatever checkLastTag throws for a nonzero last tag propagates
        // unwrapped.
        codedInput.checkLastTag(0);
        return message;
    }
}
