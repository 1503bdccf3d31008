{"song_url":"http://music.example/legendapp/songs/legend.mp3","song_details":{"songs_list":[
{"song_name":"Opening","song_duration":1000},
{"song_name":"Duet","song_duration":61000},
{"song_name":"Title Song","song_duration":121000},
{"song_name":"Folk","song_duration":181000},
{"song_name":"Theme","song_duration":241000},
{"song_name":"Finale","song_duration":301000}
]}}
