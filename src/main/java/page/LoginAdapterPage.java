package page;

/**
 * A page that signs in through a LoginAdapter.
 */
public interface LoginAdapterPage {
    void setLoginAdapter(LoginAdapter adapter);
}
