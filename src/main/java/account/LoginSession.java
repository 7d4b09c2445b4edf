package account;

/**
 * The state of the login flow in progress: whether it binds the tourist account to the type the
 * user picks rather than signing in with it.
 */
public class LoginSession {
    private static final LoginSession instance = new LoginSession();
    private boolean bindVisitor;

    public static LoginSession getInstance() {
        return instance;
    }

    public boolean isBindVisitor() {
        return bindVisitor;
    }

    public void setBindVisitor(boolean bindVisitor) {
        this.bindVisitor = bindVisitor;
    }
}
