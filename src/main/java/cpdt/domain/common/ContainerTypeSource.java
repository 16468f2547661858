package cpdt.domain.common;

/**
 * Source of container types, handed to mailing rule engines.
 */
public interface ContainerTypeSource {
}
