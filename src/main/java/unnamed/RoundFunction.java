package unnamed;

/**
 * One round step over a shared CipherState.
 */
interface RoundFunction {
    /**
     * One step: takes in and writes its result to out.
     */
    void process(byte[] in, byte[] out);
}
