package unnamed;

/**
 * mapNullable always yields null. mapIdentity returns its argument unchanged.
 */
final class PassThroughConverter implements StringProcessor {

    @Override
    public final String mapNullable(String s) {
        return null;
    }

    @Override
    public final String mapIdentity(String s) {
        return s;
    }

}
