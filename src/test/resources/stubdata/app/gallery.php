{"gallery_data":[
{"image_name":"Poster","image_url":"http://www.backend.example/app/images/poster.png"},
{"image_name":"Still","image_url":"http://www.backend.example/app/images/still.png"},
{"image_name":"Gone","image_url":"http://www.backend.example/app/images/missing.png"}
]}
