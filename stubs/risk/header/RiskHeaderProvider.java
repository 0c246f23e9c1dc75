package risk.header;

import java.util.Map;

/** Stand-in for the risk SDK's request header provider (not in the first commit, served by no registry). */
public interface RiskHeaderProvider {
    Map<String, String> getExtraParams();

    Map<String, String> getClientInfo();

    Map<String, String> getHeaders();
}
