package games.connect;

public interface ConnectApi {
    /**
     * ConnectFactory returns a ConnectClient for this interface.
     */
    p6.i_2 connect(ConnectParams params, boolean option);
}
