package eva.config.remote;

/**
 * 分发配置
 */
public interface ConfigHandler {
}
