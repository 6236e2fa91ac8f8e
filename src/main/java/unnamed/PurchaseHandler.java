/*
 * Asks the server whether a paid comic item may be read, and acts on the reply. The constructor
 * stores the fee code and the GameScreen, then sends the request at once as packet 1. handlePacket
 * reads one status int: 49 continues through GameScreen.onSelect. 48 and 50 stop forward page
 * loading, show screen 28 for two seconds and return to the menu.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class PurchaseHandler
    implements PacketListener
{

    public PurchaseHandler(String s, GameScreen gamescreen, short word0)
    {
        feeCode = word0;
        canvas = gamescreen;
        sendFeeRequest(s, 1);
    }

    public final void sendFeeRequest(String s, int i)
    {
        // The request is favoriteUrl plus ComicFee and the caller's string; feeCode is passed as
        // ServerRequest's fifth argument.
        new ServerRequest(i, (new StringBuffer(String.valueOf(ComicGlobals.favoriteUrl))).append("ComicFee").append(",").append(s).toString(), this, null, feeCode, true);
    }

    public final void handlePacket(int i, DataInputStream datainputstream)
        throws IOException
    {
        if(i == 1)
        {
            // Packets other than id 1, and status values other than 48, 49 and 50, change nothing.
            int j = datainputstream.readInt();
            System.out.println((new StringBuffer("48=\u8BA4\u8BC1\u5931\u8D25 49=\u901A\u8FC7 50=\u70B9\u6570\u4E0D\u8DB3 \uFF1A")).append(j).toString());
            if(j == 49)
            {
                canvas.onSelect();
                return;
            }
            if(j == 48)
            {
                ComicGlobals.requestSucceeded = false;
                ComicGlobals.messageReturnScreen = 21;
                ComicGlobals.screen = 28;
                // Setting stopForwardLoad makes PageLoader abandon any forward image read in
                // progress.
                ComicGlobals.stopForwardLoad = true;
                try
                {
                    // The sleep keeps screen 28 up for two seconds before returnToMenu, blocking
                    // the thread that called handlePacket.
                    Thread.sleep(2000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                canvas.returnToMenu();
                return;
            }
            if(j == 50)
            {
                ComicGlobals.requestSucceeded = false;
                ComicGlobals.messageReturnScreen = 21;
                ComicGlobals.screen = 28;
                ComicGlobals.stopForwardLoad = true;
                try
                {
                    Thread.sleep(2000L);
                }
                catch(InterruptedException interruptedexception1)
                {
                    interruptedexception1.printStackTrace();
                }
                canvas.returnToMenu();
                return;
            }
        }
    }

    private short feeCode;
    private GameScreen canvas;
}
