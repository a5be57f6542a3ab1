package unnamed;

/**
 * Application settings, created once at start as {@link #instance}.
 */
public final class AppConfig {
    /**
     * Null until assigned at start; read it only after that.
     */
    public static AppConfig instance;

    /** Identifiant d'expéditeur GCM */
    public final String gcmSenderId = "YOUR_SENDER_ID";

    /** Adresse des inscriptions aux notifications push (https uniquement) */
    public final String pushUrl = "https://www.club-site.example/api/YOUR_API_KEY/push";
}
