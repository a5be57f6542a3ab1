package unnamed;

/**
 * StringProcessor that hands each string straight to IcuCompat.
 */
final class TextProcessor implements StringProcessor {
  @Override
  public final String encode(String text) {
    // The result is the script from IcuCompat, not an encoded form of the text.
    return IcuCompat.getScript(text);
  }

  @Override
  public final String decode(String text) {
    return IcuCompat.addLikelySubtags(text);
  }
}
