/*
 * Builds Jaeger Configuration objects from TaoistTracerConfig, combining sampler, reporter and
 * sender settings. Any failure while building yields null instead of an exception.
 */
package com.taldarel.taoist.common.util;

import com.taldarel.taoist.common.conf.TaoistTracerConfig;

import io.jaegertracing.Configuration;

public class JaegertracingConfigurationFactory {

	/**
	 * 构造测试环境的tracer的configuration
	 * @return
	 */
	public static Configuration createTestJaegertracingConfiguration() {
		TaoistTracerConfig config = new TaoistTracerConfig();
		// Sets a const sampler with param 1 and a 100 ms flush interval. App name is left unset,
		// so the Configuration is built with a null service name.
		config.withFlushInterval(100).withLogSpans(true).withParam("1").withSamplerType("const");
		return createJaegertracingConfiguration(config) ;
	}

	public static Configuration createJaegertracingConfiguration(TaoistTracerConfig config) {
		
		try {
		    Configuration configuration = new Configuration(config.getAppName());
		    // The sender always comes from TaoistSenderFactory's test settings in agent mode,
		    // regardless of the config argument.
		    Configuration.SenderConfiguration sender = TaoistSenderFactory.getAgent(TaoistSenderFactory.getTestConfig());
		    
		    Configuration.ReporterConfiguration  reporter = new Configuration.ReporterConfiguration();
		    reporter.withLogSpans(config.getLogSpans()).withFlushInterval(config.getFlushIntervalMs()).withSender(sender);
		    
		    Configuration.SamplerConfiguration sampler = new Configuration.SamplerConfiguration();
		    // Integer.valueOf throws on a null or non-numeric param. For example, "1" gives 1,
		    // while "abc" lands in the catch below.
		    sampler.withType(config.getSamplerType()).withParam(Integer.valueOf(config.getParam()));
		    
		    configuration.withSampler(sampler);
		    configuration.withReporter(reporter);
		    
		    return configuration;
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
