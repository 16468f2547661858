package cpdt.domain.job;

/**
 * Source of jobs, handed to mailing rule engines.
 */
public interface JobSource {
}
