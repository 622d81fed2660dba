/*
 * Holds an int userID, like info.user.userID in the test's handshake request.
 */
package datatransfer.json;

public class UserBean {
    private int userID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

}
