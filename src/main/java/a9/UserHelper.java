package a9;

/** The personal centre's user helper; the card holds one, though nothing asks it anything yet. */
public class UserHelper {
}
