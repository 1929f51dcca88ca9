package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-ins for the outside servers the hospital platform calls: one web application on port 8900
 * (each controller in this package says which server it stands in for) and MongoDB, an in-memory
 * mongo-java-server on 127.0.0.1:27017.
 */
@SpringBootApplication
public class StubsApplication {

    public static void main(String[] args) {
        // Data lives only in memory, unlike MongoDB.
        MongoServer mongo = new MongoServer(new MemoryBackend());
        mongo.bind("127.0.0.1", Integer.getInteger("stubs.mongo.port", 27017));
        SpringApplication.run(StubsApplication.class, args);
    }
}
