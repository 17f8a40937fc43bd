/*
 * Checks how failures reach a request's caller, first when a session cannot be renewed and then
 * when nothing answers at the server address. The first test goes through GetServerModel and reads
 * the message handed to its callback. The second calls an API class directly with a
 * TradeSubscriber and reads the FailResponse passed to fail.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.LoginValidModel;
import com.dallelin.trade.net.TradeErrorConstance;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.renladex.response.FailResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How failed requests reach their callers: expired sessions that can't be renewed, an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anExpiredSmsLoginIsEndedNotRenewed() {
        StandIn.logIn();
        // Marking the login as SMS, type "2", is all that sets this test apart from LoginTest's
        // renewal test.
        LoginValidModel.saveLoginType(RuntimeEnvironment.getApplication(), "2");
        standIn.server.expireSessions();
        standIn.server.requests.clear();
        String[] failure = new String[1];
        GetServerModel.getServerModelBuidler().getUserInfo((success, user, personal, msg) -> failure[0] = success ? "ok" : msg);
        StandIn.waitFor(() -> failure[0] != null);
        // Any message other than the "ok" marker counts as the failure.
        assertFalse("ok".equals(failure[0]));
        assertFalse(standIn.server.requests.contains("/trade/open/api/login/login"));
        assertFalse(UserManger.getInstance().isLogin());
    }

    @Test
    public void anUnreachableServerIsAConnectionFailure() {
        String server = System.getProperty("easygas.server");
        // Port 1 on the loopback address normally has nothing listening, so the connection is
        // refused; the old value is put back in finally even if the wait fails.
        System.setProperty("easygas.server", "http://127.0.0.1:1");
        FailResponse[] failure = new FailResponse[1];
        try {
            new GetVerifyCodeAPi().getSmsVerifyCode4Login(StandIn.PHONE).subscribe(new TradeSubscriber<SmsIdBean>() {
                @Override
                public void call(SmsIdBean o) {
                }

                @Override
                public void fail(FailResponse response) {
                    failure[0] = response;
                }
            });
            StandIn.waitFor(() -> failure[0] != null);
        } finally {
            System.setProperty("easygas.server", server);
        }
        // A refused connection must arrive as the connectException fail code.
        assertEquals(TradeErrorConstance.connectException, failure[0].getFailCode());
    }
}
