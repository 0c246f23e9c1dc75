package performance.jd.jdreportperformance.entity;

/** The report strategy for one (typeId, chId): ret "1" means report; rt is the report interval; param extra settings. */
public class StategyEntity {
    public String rt;
    public String ret;
    public String param;
}
