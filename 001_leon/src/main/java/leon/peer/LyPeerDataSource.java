package leon.peer;

import leon.data.LyObjectSource;

public class LyPeerDataSource extends LyObjectSource {
}
