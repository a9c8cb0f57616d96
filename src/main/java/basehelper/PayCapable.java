package basehelper;

/** A fragment that takes the pay flow's refresh, back and activity results from its host. */
public interface PayCapable {
}
