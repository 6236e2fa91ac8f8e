package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 网络请求接口类
 */
public abstract interface PacketListener
{
	/**
	 * 网络请求抽象方法
	 */
    public abstract void handlePacket(int mode, DataInputStream objStream) throws IOException;
}
